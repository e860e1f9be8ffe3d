/*
 * Writes stored device readings into an Excel workbook at a given file through the jxl library. A
 * constructor and the setters store the job, the record info and one record list, and one
 * createExcel method then reads them. Every export calls format() for the cell styles. It then
 * writes a job block and a device and report block (each only when present), a title row, and one
 * row per record, and closes the book in finally. Some exports place cells inline; the rest turn
 * records into string arrays for the private createExcel. Each returns true once the book is
 * written, false on an exception or early stop.
 */
package com.priteren.ai.hvacr.util;

import android.content.Context;
import android.util.Log;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.common.model.DMGRecordDataModel;
import com.priteren.ai.hvacr.common.model.EMGRecordDataModel;
import com.priteren.ai.hvacr.common.model.ICTRecordDataModel;
import com.priteren.ai.hvacr.common.model.ILDRecordDataModel;
import com.priteren.ai.hvacr.common.model.IPTRecordDataModel;
import com.priteren.ai.hvacr.common.model.JobsModel;
import com.priteren.ai.hvacr.common.model.LMCRecordDataModel;
import com.priteren.ai.hvacr.common.model.MiniSVGRecordDataModel;
import com.priteren.ai.hvacr.common.model.PGWRecordDataModel;
import com.priteren.ai.hvacr.common.model.RecordInfoModel;
import com.priteren.ai.hvacr.common.model.SMGRecordDataModel;
import com.priteren.ai.hvacr.common.model.SVPRecordDataModel;
import com.priteren.ai.hvacr.common.model.VGWRecordDataModel;
import com.priteren.ai.hvacr.home.lmg.LMGMainActivity;
import com.priteren.ai.hvacr.home.srl.WeightDataRecordBean;
import com.priteren.common_module.utils.DateUtils;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jxl.Workbook;
import jxl.format.Border;
import jxl.format.BorderLineStyle;
import jxl.format.Colour;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;

/**
 * Holds one set of inputs at a time: the Context, the target file, the job, the record info and
 * whichever record list the caller filled. The createExcel methods only read these fields, so one
 * instance can export again, and each run calls Workbook.createWorkbook on the same file afresh.
 */
public class ExportExcelUtil {

    /**
     * Source of every localized title through getString, and handed to DateUtils.getNewFormatTime
     * for each time cell, so it must be set before any export runs.
     */
    private Context context;
    /**
     * Destination passed to Workbook.createWorkbook at the start of each export; the workbook's
     * contents reach it when book.write() runs near the end of the try block.
     */
    private File file;
    /**
     * When null, the device and report blocks are left out. In the inline exports the title row
     * and every data row go with them, because those are written inside the same null check;
     * createExcel still writes its rows.
     */
    private RecordInfoModel recordInfoModel;
    /**
     * When null the job block is skipped, so the device block starts at row 0 instead of row 4 and
     * every later row moves up by four.
     */
    private JobsModel jobsModel;
    /**
     * Read by both createExcelSMG and createExcelLMG; there is no separate LMG list field, so an
     * LMG export needs this list filled.
     */
    private List<SMGRecordDataModel> smgRecordDataModelList;
    private List<SVPRecordDataModel> svpRecordDataModelList;
    private List<VGWRecordDataModel> vgwRecordDataModelList;
    private List<PGWRecordDataModel> pgwRecordDataModelList;
    private List<ILDRecordDataModel> ildRecordDataModelList;
    /**
     * Read by createExcelDMG and by createExcelLMGPT, so either export needs this list set through
     * the DMG constructor or its setter.
     */
    private List<DMGRecordDataModel> dmgRecordDataModelList;
    private List<MiniSVGRecordDataModel> miniSvgRecordDataModelList;
    /**
     * One list per device name. createExcelIct gives each key two columns in the map's iteration
     * order, so a LinkedHashMap, as the setter builds, keeps the columns in insertion order.
     */
    private Map<String,List<ICTRecordDataModel>> ictRecordDataListMap;
    /**
     * Single-device list read by createExcelTempDiff; setIctRecordDataList also wraps it into the
     * map above under the device name.
     */
    private List<ICTRecordDataModel> ictRecordDataList;
    /**
     * Read by all four EMG exports; a null list makes them hand null rows to createExcel, which
     * then returns false when record info is set.
     */
    private List<EMGRecordDataModel> emgRecordDataModelList;
    /**
     * Read by createExcelIpt; each record yields one row of temperature, humidity and probe
     * temperature text.
     */
    private List<IPTRecordDataModel> iptRecordDataList;
    /**
     * Read by createExcelLMC, which takes the status and weight text ready-made from each record.
     */
    private List<LMCRecordDataModel> lmcRecordDataModelList;
    /**
     * Read by createExcelWeight, which appends " Kg" to each stored value without any range test.
     */
    private List<WeightDataRecordBean> weightRecordDataModelList;

    /**
     * Job-only setup: the record info stays null, so the inline exports write just the job block,
     * and createExcel writes the job block followed by whatever rows a setter supplied.
     */
    public ExportExcelUtil(Context context, File file,JobsModel jobsModel){
        this.context = context;
        this.file = file;
        this.jobsModel = jobsModel;
    }

    /**
     * The SMG list set here serves both createExcelSMG and createExcelLMG, which read the same
     * field.
     */
    public ExportExcelUtil(Context context, File file, JobsModel jobsModel, RecordInfoModel recordInfoModel, List<SMGRecordDataModel> smgRecordDataModelList){
        this.context = context;
        this.file = file;
        this.jobsModel = jobsModel;
        this.recordInfoModel = recordInfoModel;
        this.smgRecordDataModelList = smgRecordDataModelList;
    }

    //附加参数仅用于区分构造方法
    public ExportExcelUtil(Context context, File file, JobsModel jobsModel, RecordInfoModel recordInfoModel, List<SVPRecordDataModel> svpRecordDataModelList,int svpType){
        this.context = context;
        this.file = file;
        this.jobsModel = jobsModel;
        this.recordInfoModel = recordInfoModel;
        this.svpRecordDataModelList = svpRecordDataModelList;
    }

    /**
     * The int arguments are never stored. All List constructors share one erased parameter type,
     * which Java would reject as duplicate signatures, so the number of trailing ints, or the
     * boolean, keeps each signature apart.
     */
    public ExportExcelUtil(Context context, File file, JobsModel jobsModel, RecordInfoModel recordInfoModel, List<VGWRecordDataModel> vgwRecordDataModelList,int vgwType1,int vgwType2){
        this.context = context;
        this.file = file;
        this.jobsModel = jobsModel;
        this.recordInfoModel = recordInfoModel;
        this.vgwRecordDataModelList = vgwRecordDataModelList;
    }

    /**
     * The three ints are not stored; their count alone picks this overload over the other List
     * constructors.
     */
    public ExportExcelUtil(Context context, File file, JobsModel jobsModel, RecordInfoModel recordInfoModel, List<PGWRecordDataModel> pgwRecordDataModelList,int pgwType1,int pgwType2,int pgwType3){
        this.context = context;
        this.file = file;
        this.jobsModel = jobsModel;
        this.recordInfoModel = recordInfoModel;
        this.pgwRecordDataModelList = pgwRecordDataModelList;
    }

    /**
     * The four ints are not stored; their count alone picks this overload.
     */
    public ExportExcelUtil(Context context, File file, JobsModel jobsModel, RecordInfoModel recordInfoModel, List<ILDRecordDataModel> ildRecordDataModelList,int ildType1,int ildType2,int ildType3,int ildType4){
        this.context = context;
        this.file = file;
        this.jobsModel = jobsModel;
        this.recordInfoModel = recordInfoModel;
        this.ildRecordDataModelList = ildRecordDataModelList;
    }

    /**
     * The five ints are not stored; their count alone picks this overload.
     */
    public ExportExcelUtil(Context context, File file, JobsModel jobsModel, RecordInfoModel recordInfoModel, List<DMGRecordDataModel> dmgRecordDataModelList,int dmgType1,int dmgType2,int dmgType3,int dmgType4,int dmgType5){
        this.context = context;
        this.file = file;
        this.jobsModel = jobsModel;
        this.recordInfoModel = recordInfoModel;
        this.dmgRecordDataModelList = dmgRecordDataModelList;
    }

    /**
     * The boolean is not stored; its type keeps this signature apart from the List constructors
     * that take ints.
     */
    public ExportExcelUtil(Context context, File file, JobsModel jobsModel, RecordInfoModel recordInfoModel, List<MiniSVGRecordDataModel> miniSvgRecordDataModelList,boolean miniSvgType){
        this.context = context;
        this.file = file;
        this.jobsModel = jobsModel;
        this.recordInfoModel = recordInfoModel;
        this.miniSvgRecordDataModelList = miniSvgRecordDataModelList;
    }

    /**
     * A Map erases to a different type from a List, so no extra argument is needed here; the map's
     * keys become the column titles in createExcelIct.
     */
    public ExportExcelUtil(Context context, File file, JobsModel jobsModel, RecordInfoModel recordInfoModel, Map<String,List<ICTRecordDataModel>> ictRecordDataListMap){
        this.context = context;
        this.file = file;
        this.jobsModel = jobsModel;
        this.recordInfoModel = recordInfoModel;
        this.ictRecordDataListMap = ictRecordDataListMap;
    }

    /**
     * Record export as the report screens build it: the record list comes through its setter,
     * and the createExcel method picks the list it reads.
     */
    public ExportExcelUtil(Context context, File file, JobsModel jobsModel, RecordInfoModel recordInfoModel){
        // Any list not supplied later stays null: the inline exports then throw on size() and
        // return false, while the row-list exports get null rows and createExcel returns false
        // when this record info is not null.
        this.context = context;
        this.file = file;
        this.jobsModel = jobsModel;
        this.recordInfoModel = recordInfoModel;
    }

    public void setSmgRecordDataModelList(List<SMGRecordDataModel> smgRecordDataModelList) {
        this.smgRecordDataModelList = smgRecordDataModelList;
    }

    public void setMiniSvgRecordDataModelList(List<MiniSVGRecordDataModel> miniSvgRecordDataModelList) {
        this.miniSvgRecordDataModelList = miniSvgRecordDataModelList;
    }

    public void setSvpRecordDataModelList(List<SVPRecordDataModel> svpRecordDataModelList) {
        this.svpRecordDataModelList = svpRecordDataModelList;
    }

    public void setVgwRecordDataModelList(List<VGWRecordDataModel> vgwRecordDataModelList) {
        this.vgwRecordDataModelList = vgwRecordDataModelList;
    }

    public void setPgwRecordDataModelList(List<PGWRecordDataModel> pgwRecordDataModelList) {
        this.pgwRecordDataModelList = pgwRecordDataModelList;
    }

    /**
     * createExcelIct writes one pair of columns per map key, so the one device's list goes in
     * under its device name; createExcelTempDiff reads the list itself.
     */
    public void setIctRecordDataList(List<ICTRecordDataModel> ictRecordDataList) {
        this.ictRecordDataList = ictRecordDataList;
        // Discards any map given to the Map constructor, so createExcelIct afterwards writes this
        // device alone, in columns 2 and 3.
        this.ictRecordDataListMap = new LinkedHashMap<>();
        // Falls back to an empty key when there is no record info or no name; the two temperature
        // titles then read " temp1" and " temp2".
        String deviceName = recordInfoModel != null && recordInfoModel.getDeviceName() != null ? recordInfoModel.getDeviceName() : "";
        this.ictRecordDataListMap.put(deviceName, ictRecordDataList);
    }

    public void setIldRecordDataModelList(List<ILDRecordDataModel> ildRecordDataModelList) {
        this.ildRecordDataModelList = ildRecordDataModelList;
    }

    public void setDmgRecordDataModelList(List<DMGRecordDataModel> dmgRecordDataModelList) {
        this.dmgRecordDataModelList = dmgRecordDataModelList;
    }

    public void setEmgRecordDataModelList(List<EMGRecordDataModel> emgRecordDataModelList) {
        this.emgRecordDataModelList = emgRecordDataModelList;
    }

    public void setIptRecordDataList(List<IPTRecordDataModel> iptRecordDataList) {
        this.iptRecordDataList = iptRecordDataList;
    }

    public void setLmcRecordDataModelList(List<LMCRecordDataModel> lmcRecordDataModelList) {
        this.lmcRecordDataModelList = lmcRecordDataModelList;
    }

    public void setWeightRecordDataModelList(List<WeightDataRecordBean> weightRecordDataModelList) {
        this.weightRecordDataModelList = weightRecordDataModelList;
    }

    /**
     * 定义单元格格式
     */
    public WritableFont arial14font = null;
    /**
     * These styles are public and stay null until format() runs. Every export calls format() first
     * and rebuilds them, so a style changed from outside lasts only until the next export starts.
     */
    public WritableCellFormat arial14format = null;
    public WritableFont arial10font = null;
    /**
     * Title-row style: bold 10-point, centered, thin border and grey fill, used for every block
     * label and every column title row.
     */
    public WritableCellFormat arial10format = null;
    public WritableFont arial12font = null;
    /**
     * Both data formats below are built from one plain 10-point font; arial12format serves the job
     * and device blocks, arial12formatCenter every record row.
     */
    public WritableCellFormat arial12format = null;
    public WritableCellFormat arial12formatCenter = null;

    /**
     * 单元格格式初始化
     */
    private void format() {
        // A WriteException while building a style is printed and swallowed, so the export carries
        // on with the styles built up to that point.
        try {
            //设置excel标题样式
            arial14font = new WritableFont(WritableFont.ARIAL, 14, WritableFont.BOLD);//字号加粗
            arial14font.setColour(Colour.LIGHT_BLUE);//字体浅蓝色
            arial14format = new WritableCellFormat(arial14font);
            arial14format.setAlignment(jxl.format.Alignment.CENTRE);//对齐格式
            arial14format.setBorder(Border.ALL, BorderLineStyle.THIN);
            arial14format.setBackground(Colour.VERY_LIGHT_YELLOW);//浅黄色背景

            //设置excel 列表头 单元格样式
            arial10font = new WritableFont(WritableFont.ARIAL, 10, WritableFont.BOLD);
            arial10format = new WritableCellFormat(arial10font);
            arial10format.setAlignment(jxl.format.Alignment.CENTRE);
            arial10format.setBorder(Border.ALL, BorderLineStyle.THIN);
            arial10format.setBackground(Colour.GRAY_25);//灰色

            //设置excel 数据 单元格样式
            arial12font = new WritableFont(WritableFont.ARIAL, 10);
            arial12format = new WritableCellFormat(arial12font);
            arial12formatCenter = new WritableCellFormat(arial12font);
            arial10format.setAlignment(jxl.format.Alignment.CENTRE);
            arial12formatCenter.setAlignment(jxl.format.Alignment.CENTRE);
            arial12format.setBorder(Border.ALL, BorderLineStyle.THIN);
            arial12formatCenter.setBorder(Border.ALL, BorderLineStyle.THIN);
        } catch (WriteException e) {
            e.printStackTrace();
        }
    }

    public boolean createExcelSMG() {
        // Runs first because the style fields are null until it does, and every Label written
        // below takes one of them.
        format();
        WritableWorkbook book = null;
        try {
            /**
             *创建excel文件及内容
             */
            book = Workbook.createWorkbook(file);
            //创建一个excel底部表
            WritableSheet sheet = book.createSheet("Sheet1", 0);
            //设置列宽
            sheet.setColumnView(0,20);
            // Column 1 is wider because it carries the time stamps, and in the blocks the customer
            // name, the MAC and the report date range; columns 2 to 11 cover the remaining SMG
            // columns up to Mode.
            sheet.setColumnView(1,40);
            for (int columnIndex = 2;columnIndex<12;columnIndex++){
                sheet.setColumnView(columnIndex, 15);
            }

            //将 Job信息 添加到 Sheet
            int indexRow = 0;
            // Job block layout when present: row 0 holds the title in column 1, row 1 the three
            // headers in columns 0 to 2, row 2 their values, row 3 stays blank, and indexRow ends
            // at 4. The indexRow-2 and indexRow-1 offsets reach back to the header and value rows
            // after the two increments.
            if (jobsModel != null){
                sheet.addCell(new Label(1, indexRow++, context.getString(R.string.tab_job_info), arial10format));
                sheet.addCell(new Label(0, indexRow++, context.getString(R.string.jobsetting_job_name), arial10format));
                String jobName = jobsModel.getJobName();
                sheet.addCell(new Label(0, indexRow++ , jobName, arial12format));
                sheet.addCell(new Label(1, indexRow-2, context.getString(R.string.jobsetting_customer), arial10format));
                String customerName = jobsModel.getCustomerName();
                sheet.addCell(new Label(1, indexRow-1, customerName, arial12format));
                sheet.addCell(new Label(2, indexRow-2, context.getString(R.string.jobsetting_notes), arial10format));
                String notes =jobsModel.getNotes();
                sheet.addCell(new Label(2, indexRow-1, notes, arial12format));
                //留空一行
                indexRow++;
            }

            //将 Device信息 添加到 Sheet
            if (recordInfoModel != null){
                // From row 4 (row 0 without a job): title, then name, MAC and type headers on one
                // row and their values on the next, a blank row, then report-created and
                // report-dates rows. With a job these land on rows 4 to 9, and the column titles
                // go on row 11 after one more blank row.
                sheet.addCell(new Label(1, indexRow++, context.getString(R.string.device_info), arial10format));

                sheet.addCell(new Label(0,indexRow++ ,context.getString(R.string.device_name_1),arial10format));
                String deviceName = recordInfoModel.getDeviceName();
                // A missing device name becomes empty cell text; the MAC and the type string go in
                // as the record info returns them.
                if (deviceName == null)
                    deviceName = "";
                sheet.addCell(new Label(0,indexRow++ ,deviceName,arial12format));
                sheet.addCell(new Label(1,indexRow-2,"MAC",arial10format));
                String mac = recordInfoModel.getMac();
                sheet.addCell(new Label(1,indexRow-1,mac,arial12format));
                sheet.addCell(new Label(2,indexRow-2,context.getString(R.string.device_type),arial10format));
                sheet.addCell(new Label(2,indexRow-1,recordInfoModel.getDeviceTypeStr(),arial12format));
                //留空一行
                indexRow++;

                //将 Report信息 添加到 Sheet
                sheet.addCell(new Label(0, indexRow++, context.getString(R.string.report_created), arial10format));
                // The creation time and both ends of the recorded range go through the same helper
                // and pattern as the record times, so the report dates and the rows are written
                // the same way.
                String todayDate = DateUtils.getTodayDate();
                String todayNewFormatTime = DateUtils.getNewFormatTime(context, todayDate, "MM/dd/yyy HH:mm:ss");
                sheet.addCell(new Label(1, indexRow-1, todayNewFormatTime, arial12format));
                sheet.addCell(new Label(0, indexRow++, context.getString(R.string.report_dates), arial10format));
                String startTime = recordInfoModel.getStartTime();
                String startTimeNewFormat = DateUtils.getNewFormatTime(context, startTime, "MM/dd/yyy HH:mm:ss");
                String endTime = recordInfoModel.getEndTime();
                String endTimeNewFormat = DateUtils.getNewFormatTime(context, endTime, "MM/dd/yyy HH:mm:ss");
                sheet.addCell(new Label(1, indexRow-1, startTimeNewFormat + " ~ " + endTimeNewFormat, arial12format));

                //将 Data信息 添加到 Sheet
                indexRow ++;
                int columnIndex = 0;
                // Twelve titles fill columns 0 to 11; the title row is 400 high against 350 for
                // data rows, both set through setRowView.
                sheet.addCell(new Label(columnIndex++, indexRow, context.getString(R.string.index), arial10format));
                sheet.addCell(new Label(columnIndex++, indexRow, context.getString(R.string.time), arial10format));
                sheet.addCell(new Label(columnIndex++, indexRow, context.getString(R.string.low_pressure), arial10format));
                sheet.addCell(new Label(columnIndex++, indexRow, context.getString(R.string.v_sat), arial10format));
                sheet.addCell(new Label(columnIndex++, indexRow, context.getString(R.string.low_temperature), arial10format));
                sheet.addCell(new Label(columnIndex++, indexRow, "SH", arial10format));
                sheet.addCell(new Label(columnIndex++, indexRow, context.getString(R.string.high_pressure), arial10format));
                sheet.addCell(new Label(columnIndex++, indexRow, context.getString(R.string.l_sat), arial10format));
                sheet.addCell(new Label(columnIndex++, indexRow, context.getString(R.string.high_temperature), arial10format));
                sheet.addCell(new Label(columnIndex++, indexRow, "SC", arial10format));
                sheet.addCell(new Label(columnIndex++, indexRow, context.getString(R.string.refrigerant_select), arial10format));
                sheet.addCell(new Label(columnIndex, indexRow, "Mode", arial10format));
                sheet.setRowView(indexRow++, 400);
                //添加一条数据，每个Sheet最多50000条
                int mSize = smgRecordDataModelList.size();
                int sheetNum;

                // Rounds up: 120000 records give 2 full sheets plus 1 for the last 20000, so 3;
                // exactly 100000 gives 2; an empty list gives 0 and only the title row is written.
                if(mSize%50000 == 0) {
                    sheetNum = mSize/50000;
                } else {
                    sheetNum = mSize/50000 + 1;
                }

                for (int m = 0; m < sheetNum; m++) {

                    // From the second pass on, a sheet named Data1, Data2 and so on is added at
                    // position m, with titles repeated on its row 0 and no job or device blocks,
                    // so its data starts at row 1.
                    if(m>0) {
                        sheet = book.createSheet("Data" + m, m);
                        columnIndex = 0;
                        indexRow = 0;
                        sheet.addCell(new Label(columnIndex++, indexRow, context.getString(R.string.index), arial10format));
                        sheet.addCell(new Label(columnIndex++, indexRow, context.getString(R.string.time), arial10format));
                        sheet.addCell(new Label(columnIndex++, indexRow, context.getString(R.string.low_pressure), arial10format));
                        sheet.addCell(new Label(columnIndex++, indexRow, context.getString(R.string.v_sat), arial10format));
                        sheet.addCell(new Label(columnIndex++, indexRow, context.getString(R.string.low_temperature), arial10format));
                        sheet.addCell(new Label(columnIndex++, indexRow, "SH", arial10format));
                        sheet.addCell(new Label(columnIndex++, indexRow, context.getString(R.string.high_pressure), arial10format));
                        sheet.addCell(new Label(columnIndex++, indexRow, context.getString(R.string.l_sat), arial10format));
                        sheet.addCell(new Label(columnIndex++, indexRow, context.getString(R.string.high_temperature), arial10format));
                        sheet.addCell(new Label(columnIndex++, indexRow, "SC", arial10format));
                        sheet.addCell(new Label(columnIndex++, indexRow, context.getString(R.string.refrigerant_select), arial10format));
                        sheet.addCell(new Label(columnIndex, indexRow, "Mode", arial10format));
                        sheet.setRowView(indexRow++, 400);
                    }

                    // Pass m covers records m*50000 up to but not including (m+1)*50000, capped at
                    // the list size; for m = 1 that is 50000 to 99999. The index cell shows i + 1,
                    // so numbering runs on across sheets and Data1 begins at 50001.
                    for (int i = m * 50000; (i < (m + 1) * 50000) && (i < mSize); i++) {
                        Log.e("ExportExcelUtil",i+"");
                        SMGRecordDataModel smgRecordDataModel = smgRecordDataModelList.get(i);
                        String recordTime = smgRecordDataModel.getRecordTime();
                        String newFormatTime = DateUtils.getNewFormatTime(context, recordTime, "MM/dd/yyy HH:mm:ss");
                        float lowPressure = smgRecordDataModel.getLowPressure();
                        float highPressure = smgRecordDataModel.getHighPressure();
                        float lowTemperature = smgRecordDataModel.getLowTemp();
                        float highTemperature = smgRecordDataModel.getHighTemp();
                        float vSat = smgRecordDataModel.getVsat();
                        float sh = smgRecordDataModel.getSh();
                        float lSat = smgRecordDataModel.getLsat();
                        float sc = smgRecordDataModel.getSc();
                        int mode = smgRecordDataModel.getMode();
                        String refrigerant = smgRecordDataModel.getRefrigerant();
                        String modeString = "";
                        // Mode codes 1, 2 and 3 become cool, heat and auto; any other code leaves
                        // the Mode cell empty.
                        if (mode == 1){
                            modeString = "cool";
                        } else if (mode == 2) {
                            modeString = "heat";
                        }else if (mode == 3){
                            modeString = "auto";
                        }

                        // Restarts at 0 for each record; every cell block below adds 1 after its
                        // addCell, so refrigerant lands in column 10 and Mode in column 11.
                        columnIndex = 0;
                        //添加数据内容
                        sheet.addCell(new Label(columnIndex++, indexRow, (i + 1) + "", arial12formatCenter));
                        sheet.addCell(new Label(columnIndex++,indexRow,newFormatTime,arial12formatCenter));
                        //低压
                        Label lowSideLabel;
                        // The value and unit are the default; the switch on the truncated integer
                        // swaps in a code text. A reading of 32764.7 truncates to 32764 and shows
                        // E01, 32766 shows E02, 32765 shows -OL-, and 12.5 stays 12.5 with its
                        // unit. The temperature switches below add 32767 as "---".
                        lowSideLabel = new Label(columnIndex,indexRow,lowPressure+smgRecordDataModel.getPressureUnit(),arial12formatCenter);
                        switch ((int) lowPressure) {
                            case 32766:
                                lowSideLabel = new Label(columnIndex,indexRow,"E02",arial12formatCenter);
                                break;
                            case 32764:
                                lowSideLabel = new Label(columnIndex,indexRow,"E01",arial12formatCenter);
                                break;
                            case 32765:
                                lowSideLabel = new Label(columnIndex,indexRow,"-OL-",arial12formatCenter);
                                break;
                            default:
                                break;
                        }
                        sheet.addCell(lowSideLabel);
                        columnIndex++;
                        //露点
                        Label dewPointLabel;
                        // Saturation, superheat and subcooling cells use a range test instead of
                        // codes: anything at or beyond plus or minus 32764 shows "---", so 32765
                        // and -32765 both blank out while 30000 still prints with its unit.
                        if (vSat>=32764 || vSat<=-32764) {
                            dewPointLabel = new Label(columnIndex,indexRow,"---",arial12formatCenter);
                        } else {
                            dewPointLabel = new Label(columnIndex,indexRow,vSat+smgRecordDataModel.getTemperUnit(),arial12formatCenter);
                        }
                        sheet.addCell(dewPointLabel);
                        columnIndex++;
                        //低温
                        Label lowTempLabel;
                        lowTempLabel = new Label(columnIndex,indexRow,lowTemperature+smgRecordDataModel.getTemperUnit(),arial12formatCenter);
                        // Same code texts as the pressure switch, plus 32767, which shows "---"; a
                        // truncated value outside these four prints with its unit.
                        switch ((int) lowTemperature) {
                            case 32766:
                                lowTempLabel = new Label(columnIndex,indexRow,"E02",arial12formatCenter);
                                break;
                            case 32764:
                                lowTempLabel = new Label(columnIndex,indexRow,"E01",arial12formatCenter);
                                break;
                            case 32765:
                                lowTempLabel = new Label(columnIndex,indexRow,"-OL-",arial12formatCenter);
                                break;
                            case 32767:
                                lowTempLabel = new Label(columnIndex,indexRow,"---",arial12formatCenter);
                                break;
                            default:
                                break;
                        }
                        sheet.addCell(lowTempLabel);
                        columnIndex++;
                        //sh
                        Label shLabel;
                        if (sh>=32764 || sh<=-32764) {
                            shLabel = new Label(columnIndex,indexRow,"---",arial12formatCenter);
                        } else {
                            shLabel = new Label(columnIndex,indexRow,sh+smgRecordDataModel.getTemperUnit(),arial12formatCenter);
                        }
                        sheet.addCell(shLabel);
                        columnIndex++;
                        //高压
                        Label highSideLabel;
                        highSideLabel = new Label(columnIndex,indexRow,highPressure+smgRecordDataModel.getPressureUnit(),arial12formatCenter);
                        switch ((int) highPressure) {
                            case 32766:
                                highSideLabel = new Label(columnIndex,indexRow,"E02",arial12formatCenter);
                                break;
                            case 32764:
                                highSideLabel = new Label(columnIndex,indexRow,"E01",arial12formatCenter);
                                break;
                            case 32765:
                                highSideLabel = new Label(columnIndex,indexRow,"-OL-",arial12formatCenter);
                                break;
                            default:
                                break;
                        }
                        sheet.addCell(highSideLabel);
                        columnIndex++;
                        //泡点
                        Label bublePointLabel;
                        if (lSat>=32764 || lSat<=-32764) {
                            bublePointLabel = new Label(columnIndex,indexRow,"---",arial12formatCenter);
                        } else {
                            bublePointLabel = new Label(columnIndex,indexRow,lSat+smgRecordDataModel.getTemperUnit(),arial12formatCenter);
                        }
                        sheet.addCell(bublePointLabel);
                        columnIndex++;
                        //高温
                        Label highTempLabel;
                        highTempLabel = new Label(columnIndex,indexRow,highTemperature+smgRecordDataModel.getTemperUnit(),arial12formatCenter);
                        switch ((int) highTemperature) {
                            case 32766:
                                highTempLabel = new Label(columnIndex,indexRow,"E02",arial12formatCenter);
                                break;
                            case 32764:
                                highTempLabel = new Label(columnIndex,indexRow,"E01",arial12formatCenter);
                                break;
                            case 32765:
                                highTempLabel = new Label(columnIndex,indexRow,"-OL-",arial12formatCenter);
                                break;
                            case 32767:
                                highTempLabel = new Label(columnIndex,indexRow,"---",arial12formatCenter);
                                break;
                            default:
                                break;
                        }
                        sheet.addCell(highTempLabel);
                        columnIndex++;
                        //SC
                        Label scLabel;
                        if (sc>=32764 || sc<=-32764) {
                            scLabel = new Label(columnIndex,indexRow,"---",arial12formatCenter);
                        } else {
                            scLabel = new Label(columnIndex,indexRow,sc+smgRecordDataModel.getTemperUnit(),arial12formatCenter);
                        }
                        sheet.addCell(scLabel);
                        columnIndex++;

                        sheet.addCell(new Label(columnIndex++, indexRow, refrigerant, arial12formatCenter));

                        sheet.addCell(new Label(columnIndex, indexRow, modeString, arial12formatCenter));

                        sheet.setRowView(indexRow++, 350);
                    }
                }

            }
            // The workbook reaches the file only here, after all cells exist. An exception
            // anywhere above skips it and returns false; finally closes the book either way, and a
            // failure in close is only printed, so the return value reflects the write.
            book.write();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }finally{
            if (book != null) {
                try {
                    book.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * Same layout as createExcelSMG from the same SMG list, with no Mode column, SH and SC titles
     * from string resources, and different display rules for negative pressures and for superheat
     * and subcooling.
     */
    public boolean createExcelLMG() {
        format();
        WritableWorkbook book = null;
        try {
            //创建excel文件及内容
            book = Workbook.createWorkbook(file);
            //创建一个excel底部表
            WritableSheet sheet = book.createSheet("Sheet1", 0);
            //设置列宽
            sheet.setColumnView(0,20);
            sheet.setColumnView(1,40);
            // Eleven columns here, so the 15-wide loop stops at column 10.
            for (int columnIndex = 2;columnIndex<11;columnIndex++){
                sheet.setColumnView(columnIndex, 15);
            }

            //将 Job信息 添加到 Sheet
            int indexRow = 0;
            if (jobsModel != null){
                sheet.addCell(new Label(1, indexRow++, context.getString(R.string.tab_job_info), arial10format));
                sheet.addCell(new Label(0, indexRow++, context.getString(R.string.jobsetting_job_name), arial10format));
                String jobName = jobsModel.getJobName();
                sheet.addCell(new Label(0, indexRow++ , jobName, arial12format));
                sheet.addCell(new Label(1, indexRow-2, context.getString(R.string.jobsetting_customer), arial10format));
                String customerName = jobsModel.getCustomerName();
                sheet.addCell(new Label(1, indexRow-1, customerName, arial12format));
                sheet.addCell(new Label(2, indexRow-2, context.getString(R.string.jobsetting_notes), arial10format));
                String notes =jobsModel.getNotes();
                sheet.addCell(new Label(2, indexRow-1, notes, arial12format));
                //留空一行
                indexRow++;
            }

            //将 Device信息 添加到 Sheet
            if (recordInfoModel != null){
                sheet.addCell(new Label(1, indexRow++, context.getString(R.string.device_info), arial10format));

                sheet.addCell(new Label(0,indexRow++ ,context.getString(R.string.device_name_1),arial10format));
                String deviceName = recordInfoModel.getDeviceName();
                if (deviceName == null)
                    deviceName = "";
                sheet.addCell(new Label(0,indexRow++ ,deviceName,arial12format));
                sheet.addCell(new Label(1,indexRow-2,"MAC",arial10format));
                String mac = recordInfoModel.getMac();
                sheet.addCell(new Label(1,indexRow-1,mac,arial12format));
                sheet.addCell(new Label(2,indexRow-2,context.getString(R.string.device_type),arial10format));
                sheet.addCell(new Label(2,indexRow-1,recordInfoModel.getDeviceTypeStr(),arial12format));
                //留空一行
                indexRow++;

                //将 Report信息 添加到 Sheet
                sheet.addCell(new Label(0, indexRow++, context.getString(R.string.report_created), arial10format));
                String todayDate = DateUtils.getTodayDate();
                String todayNewFormatTime = DateUtils.getNewFormatTime(context, todayDate, "MM/dd/yyy HH:mm:ss");
                sheet.addCell(new Label(1, indexRow-1, todayNewFormatTime, arial12format));
                sheet.addCell(new Label(0, indexRow++, context.getString(R.string.report_dates), arial10format));
                String startTime = recordInfoModel.getStartTime();
                String startTimeNewFormat = DateUtils.getNewFormatTime(context, startTime, "MM/dd/yyy HH:mm:ss");
                String endTime = recordInfoModel.getEndTime();
                String endTimeNewFormat = DateUtils.getNewFormatTime(context, endTime, "MM/dd/yyy HH:mm:ss");
                sheet.addCell(new Label(1, indexRow-1, startTimeNewFormat + " ~ " + endTimeNewFormat, arial12format));

                //将 Data信息 添加到 Sheet
                indexRow ++;
                int columnIndex = 0;
                sheet.addCell(new Label(columnIndex++, indexRow, context.getString(R.string.index), arial10format));
                sheet.addCell(new Label(columnIndex++, indexRow, context.getString(R.string.time), arial10format));
                sheet.addCell(new Label(columnIndex++, indexRow, context.getString(R.string.low_pressure), arial10format));
                sheet.addCell(new Label(columnIndex++, indexRow, context.getString(R.string.v_sat), arial10format));
                sheet.addCell(new Label(columnIndex++, indexRow, context.getString(R.string.low_temperature), arial10format));
                sheet.addCell(new Label(columnIndex++, indexRow, context.getString(R.string.sh), arial10format));
                sheet.addCell(new Label(columnIndex++, indexRow, context.getString(R.string.high_pressure), arial10format));
                sheet.addCell(new Label(columnIndex++, indexRow, context.getString(R.string.l_sat), arial10format));
                sheet.addCell(new Label(columnIndex++, indexRow, context.getString(R.string.high_temperature), arial10format));
                sheet.addCell(new Label(columnIndex++, indexRow, context.getString(R.string.sc), arial10format));
                sheet.addCell(new Label(columnIndex, indexRow, context.getString(R.string.refrigerant_select), arial10format));
                sheet.setRowView(indexRow++, 400);
                //添加一条数据，每个Sheet最多50000条
                int mSize = smgRecordDataModelList.size();
                int sheetNum;

                if(mSize%50000 == 0) {
                    sheetNum = mSize/50000;
                } else {
                    sheetNum = mSize/50000 + 1;
                }

                for (int m = 0; m < sheetNum; m++) {

                    if(m>0) {
                        sheet = book.createSheet("Data" + m, m);
                        columnIndex = 0;
                        indexRow = 0;
                        sheet.addCell(new Label(columnIndex++, indexRow, context.getString(R.string.index), arial10format));
                        sheet.addCell(new Label(columnIndex++, indexRow, context.getString(R.string.time), arial10format));
                        sheet.addCell(new Label(columnIndex++, indexRow, context.getString(R.string.low_pressure), arial10format));
                        sheet.addCell(new Label(columnIndex++, indexRow, context.getString(R.string.v_sat), arial10format));
                        sheet.addCell(new Label(columnIndex++, indexRow, context.getString(R.string.low_temperature), arial10format));
                        sheet.addCell(new Label(columnIndex++, indexRow, context.getString(R.string.sh), arial10format));
                        sheet.addCell(new Label(columnIndex++, indexRow, context.getString(R.string.high_pressure), arial10format));
                        sheet.addCell(new Label(columnIndex++, indexRow, context.getString(R.string.l_sat), arial10format));
                        sheet.addCell(new Label(columnIndex++, indexRow, context.getString(R.string.high_temperature), arial10format));
                        sheet.addCell(new Label(columnIndex++, indexRow, context.getString(R.string.sc), arial10format));
                        sheet.addCell(new Label(columnIndex, indexRow, context.getString(R.string.refrigerant_select), arial10format));
                        sheet.setRowView(indexRow++, 400);
                    }

                    for (int i = m * 50000; (i < (m + 1) * 50000) && (i < mSize); i++) {
                        Log.e("ExportExcelUtil",i+"");
                        SMGRecordDataModel smgRecordDataModel = smgRecordDataModelList.get(i);
                        String recordTime = smgRecordDataModel.getRecordTime();
                        String newFormatTime = DateUtils.getNewFormatTime(context, recordTime, "MM/dd/yyy HH:mm:ss");
                        float lowPressure = smgRecordDataModel.getLowPressure();
                        float highPressure = smgRecordDataModel.getHighPressure();
                        float lowTemperature = smgRecordDataModel.getLowTemp();
                        float highTemperature = smgRecordDataModel.getHighTemp();
                        float vSat = smgRecordDataModel.getVsat();
                        float sh = smgRecordDataModel.getSh();
                        float lSat = smgRecordDataModel.getLsat();
                        float sc = smgRecordDataModel.getSc();
                        String refrigerant = smgRecordDataModel.getRefrigerant();

                        columnIndex = 0;
                        //添加数据内容
                        sheet.addCell(new Label(columnIndex++, indexRow, (i + 1) + "", arial12formatCenter));
                        sheet.addCell(new Label(columnIndex++,indexRow,newFormatTime,arial12formatCenter));
                        //低压
                        Label lowSideLabel;
                        // Codes 32764 to 32766 map to the same texts as in the SMG export; other
                        // values fall to the default branch.
                        lowSideLabel = new Label(columnIndex,indexRow,lowPressure+smgRecordDataModel.getPressureUnit(),arial12formatCenter);
                        switch ((int) lowPressure) {
                            case 32766:
                                lowSideLabel = new Label(columnIndex, indexRow, "E02", arial12formatCenter);
                                break;
                            case 32764:
                                lowSideLabel = new Label(columnIndex, indexRow, "E01", arial12formatCenter);
                                break;
                            case 32765:
                                lowSideLabel = new Label(columnIndex, indexRow, "-OL-", arial12formatCenter);
                                break;
                            default:
                                // Only non-code readings below zero change: the cell then shows
                                // what LMGMainActivity.getMinChartPressure returns for the unit
                                // and value, followed by the unit, while zero and positive
                                // readings print as stored.
                                if (lowPressure < 0) {
                                    float lowP = LMGMainActivity.getMinChartPressure(smgRecordDataModel.getPressureUnit(),lowPressure);
                                    lowSideLabel = new Label(columnIndex,indexRow,lowP+smgRecordDataModel.getPressureUnit(),arial12formatCenter);
                                }
                                break;
                        }
                        sheet.addCell(lowSideLabel);
                        columnIndex++;
                        //露点
                        Label dewPointLabel;
                        if (vSat>=32764 || vSat<=-32764) {
                            dewPointLabel = new Label(columnIndex,indexRow,"---",arial12formatCenter);
                        } else {
                            dewPointLabel = new Label(columnIndex,indexRow,vSat+smgRecordDataModel.getTemperUnit(),arial12formatCenter);
                        }
                        sheet.addCell(dewPointLabel);
                        columnIndex++;
                        //低温
                        Label lowTempLabel;
                        lowTempLabel = new Label(columnIndex,indexRow,lowTemperature+smgRecordDataModel.getTemperUnit(),arial12formatCenter);
                        switch ((int) lowTemperature) {
                            case 32766:
                                lowTempLabel = new Label(columnIndex,indexRow,"E02",arial12formatCenter);
                                break;
                            case 32764:
                                lowTempLabel = new Label(columnIndex,indexRow,"E01",arial12formatCenter);
                                break;
                            case 32765:
                                lowTempLabel = new Label(columnIndex,indexRow,"-OL-",arial12formatCenter);
                                break;
                            case 32767:
                                lowTempLabel = new Label(columnIndex,indexRow,"---",arial12formatCenter);
                                break;
                            default:
                                break;
                        }
                        sheet.addCell(lowTempLabel);
                        columnIndex++;
                        //sh
                        Label shLabel;
                        // Superheat and subcooling blank out from plus or minus 3000 here rather
                        // than 32764, so 3500 shows "---" where the SMG export would print it.
                        if (sh>=3000 || sh<=-3000) {
                            shLabel = new Label(columnIndex,indexRow,"---",arial12formatCenter);
                        } else {
                            shLabel = new Label(columnIndex,indexRow,sh+smgRecordDataModel.getTemperUnit(),arial12formatCenter);
                        }
                        sheet.addCell(shLabel);
                        columnIndex++;
                        //高压
                        Label highSideLabel;
                        highSideLabel = new Label(columnIndex,indexRow,highPressure+smgRecordDataModel.getPressureUnit(),arial12formatCenter);
                        switch ((int) highPressure) {
                            case 32766:
                                highSideLabel = new Label(columnIndex, indexRow, "E02", arial12formatCenter);
                                break;
                            case 32764:
                                highSideLabel = new Label(columnIndex, indexRow, "E01", arial12formatCenter);
                                break;
                            case 32765:
                                highSideLabel = new Label(columnIndex, indexRow, "-OL-", arial12formatCenter);
                                break;
                            default:
                                if (highPressure < 0) {
                                    float highP = LMGMainActivity.getMinChartPressure(smgRecordDataModel.getPressureUnit(),highPressure);
                                    highSideLabel = new Label(columnIndex,indexRow,highP+smgRecordDataModel.getPressureUnit(),arial12formatCenter);
                                }
                                break;
                        }
                        sheet.addCell(highSideLabel);
                        columnIndex++;
                        //泡点
                        Label bublePointLabel;
                        if (lSat>=32764 || lSat<=-32764) {
                            bublePointLabel = new Label(columnIndex,indexRow,"---",arial12formatCenter);
                        } else {
                            bublePointLabel = new Label(columnIndex,indexRow,lSat+smgRecordDataModel.getTemperUnit(),arial12formatCenter);
                        }
                        sheet.addCell(bublePointLabel);
                        columnIndex++;
                        //高温
                        Label highTempLabel;
                        highTempLabel = new Label(columnIndex,indexRow,highTemperature+smgRecordDataModel.getTemperUnit(),arial12formatCenter);
                        switch ((int) highTemperature) {
                            case 32766:
                                highTempLabel = new Label(columnIndex,indexRow,"E02",arial12formatCenter);
                                break;
                            case 32764:
                                highTempLabel = new Label(columnIndex,indexRow,"E01",arial12formatCenter);
                                break;
                            case 32765:
                                highTempLabel = new Label(columnIndex,indexRow,"-OL-",arial12formatCenter);
                                break;
                            case 32767:
                                highTempLabel = new Label(columnIndex,indexRow,"---",arial12formatCenter);
                                break;
                            default:
                                break;
                        }
                        sheet.addCell(highTempLabel);
                        columnIndex++;
                        //SC
                        Label scLabel;
                        if (sc>=3000 || sc<=-3000) {
                            scLabel = new Label(columnIndex,indexRow,"---",arial12formatCenter);
                        } else {
                            scLabel = new Label(columnIndex,indexRow,sc+smgRecordDataModel.getTemperUnit(),arial12formatCenter);
                        }
                        sheet.addCell(scLabel);
                        columnIndex++;
                        sheet.addCell(new Label(columnIndex, indexRow, refrigerant, arial12formatCenter));

                        sheet.setRowView(indexRow++, 350);
                    }
                }

            }
            book.write();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }finally{
            if (book != null) {
                try {
                    book.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * Writes the DMG list in seven columns: index, time, low pressure, vSat under the ev title,
     * high pressure, lSat under the co title, and refrigerant. It splits at 50000 records per
     * sheet like the SMG export, and the way pressures print depends on their unit.
     */
    public boolean createExcelDMG() {
        format();
        WritableWorkbook book = null;
        try {
            /**
             *创建excel文件及内容
             */
            book = Workbook.createWorkbook(file);
            //创建一个excel底部表
            WritableSheet sheet = book.createSheet("Sheet1", 0);
            //设置列宽
            sheet.setColumnView(0,20);
            sheet.setColumnView(1,40);
            for (int columnIndex = 2;columnIndex<12;columnIndex++){
                sheet.setColumnView(columnIndex, 15);
            }

            //将 Job信息 添加到 Sheet
            int indexRow = 0;
            if (jobsModel != null){
                sheet.addCell(new Label(1, indexRow++, context.getString(R.string.tab_job_info), arial10format));
                sheet.addCell(new Label(0, indexRow++, context.getString(R.string.jobsetting_job_name), arial10format));
                String jobName = jobsModel.getJobName();
                sheet.addCell(new Label(0, indexRow++ , jobName, arial12format));
                sheet.addCell(new Label(1, indexRow-2, context.getString(R.string.jobsetting_customer), arial10format));
                String customerName = jobsModel.getCustomerName();
                sheet.addCell(new Label(1, indexRow-1, customerName, arial12format));
                sheet.addCell(new Label(2, indexRow-2, context.getString(R.string.jobsetting_notes), arial10format));
                String notes =jobsModel.getNotes();
                sheet.addCell(new Label(2, indexRow-1, notes, arial12format));
                //留空一行
                indexRow++;
            }

            //将 Device信息 添加到 Sheet
            if (recordInfoModel != null){
                sheet.addCell(new Label(1, indexRow++, context.getString(R.string.device_info), arial10format));

                sheet.addCell(new Label(0,indexRow++ ,context.getString(R.string.device_name_1),arial10format));
                String deviceName = recordInfoModel.getDeviceName();
                if (deviceName == null)
                    deviceName = "";
                sheet.addCell(new Label(0,indexRow++ ,deviceName,arial12format));
                sheet.addCell(new Label(1,indexRow-2,"MAC",arial10format));
                String mac = recordInfoModel.getMac();
                sheet.addCell(new Label(1,indexRow-1,mac,arial12format));
                sheet.addCell(new Label(2,indexRow-2,context.getString(R.string.device_type),arial10format));
                sheet.addCell(new Label(2,indexRow-1,recordInfoModel.getDeviceTypeStr(),arial12format));
                //留空一行
                indexRow++;

                //将 Report信息 添加到 Sheet
                sheet.addCell(new Label(0, indexRow++, context.getString(R.string.report_created), arial10format));
                String todayDate = DateUtils.getTodayDate();
                String todayNewFormatTime = DateUtils.getNewFormatTime(context, todayDate, "MM/dd/yyy HH:mm:ss");
                sheet.addCell(new Label(1, indexRow-1, todayNewFormatTime, arial12format));
                sheet.addCell(new Label(0, indexRow++, context.getString(R.string.report_dates), arial10format));
                String startTime = recordInfoModel.getStartTime();
                String startTimeNewFormat = DateUtils.getNewFormatTime(context, startTime, "MM/dd/yyy HH:mm:ss");
                String endTime = recordInfoModel.getEndTime();
                String endTimeNewFormat = DateUtils.getNewFormatTime(context, endTime, "MM/dd/yyy HH:mm:ss");
                sheet.addCell(new Label(1, indexRow-1, startTimeNewFormat + " ~ " + endTimeNewFormat, arial12format));

                //将 Data信息 添加到 Sheet
                indexRow ++;
                int columnIndex = 0;
                sheet.addCell(new Label(columnIndex++, indexRow, context.getString(R.string.index), arial10format));
                sheet.addCell(new Label(columnIndex++, indexRow, context.getString(R.string.time), arial10format));
                sheet.addCell(new Label(columnIndex++, indexRow, context.getString(R.string.low_pressure), arial10format));
                sheet.addCell(new Label(columnIndex++, indexRow, context.getString(R.string.ev), arial10format));
                sheet.addCell(new Label(columnIndex++, indexRow, context.getString(R.string.high_pressure), arial10format));
                sheet.addCell(new Label(columnIndex++, indexRow, context.getString(R.string.co), arial10format));
                sheet.addCell(new Label(columnIndex++, indexRow, context.getString(R.string.refrigerant_select), arial10format));
                sheet.setRowView(indexRow++, 400);
                //添加一条数据，每个Sheet最多50000条
                int mSize = dmgRecordDataModelList.size();
                int sheetNum;

                if(mSize%50000 == 0) {
                    sheetNum = mSize/50000;
                } else {
                    sheetNum = mSize/50000 + 1;
                }

                for (int m = 0; m < sheetNum; m++) {

                    if(m>0) {
                        sheet = book.createSheet("Data" + m, m);
                        columnIndex = 0;
                        indexRow = 0;
                        sheet.addCell(new Label(columnIndex++, indexRow, context.getString(R.string.index), arial10format));
                        sheet.addCell(new Label(columnIndex++, indexRow, context.getString(R.string.time), arial10format));
                        sheet.addCell(new Label(columnIndex++, indexRow, context.getString(R.string.low_pressure), arial10format));
                        sheet.addCell(new Label(columnIndex++, indexRow, context.getString(R.string.v_sat), arial10format));
                        sheet.addCell(new Label(columnIndex++, indexRow, context.getString(R.string.high_pressure), arial10format));
                        sheet.addCell(new Label(columnIndex++, indexRow, context.getString(R.string.l_sat), arial10format));
                        sheet.addCell(new Label(columnIndex++, indexRow, context.getString(R.string.refrigerant_select), arial10format));
                        sheet.setRowView(indexRow++, 400);
                    }

                    for (int i = m * 50000; (i < (m + 1) * 50000) && (i < mSize); i++) {
                        Log.e("ExportExcelUtil",i+"");
                        DMGRecordDataModel dmgRecordDataModel = dmgRecordDataModelList.get(i);
                        String recordTime = dmgRecordDataModel.getRecordTime();
                        String newFormatTime = DateUtils.getNewFormatTime(context, recordTime, "MM/dd/yyy HH:mm:ss");
                        float lowPressure = dmgRecordDataModel.getLowPressure();
                        float highPressure = dmgRecordDataModel.getHighPressure();
                        float lowTemperature = dmgRecordDataModel.getLowTemp();
                        float highTemperature = dmgRecordDataModel.getHighTemp();
                        float vSat = dmgRecordDataModel.getVsat();
                        float sh = dmgRecordDataModel.getSh();
                        float lSat = dmgRecordDataModel.getLsat();
                        float sc = dmgRecordDataModel.getSc();
                        int mode = dmgRecordDataModel.getWorkMode();
                        String refrigerant = dmgRecordDataModel.getRefrigerant();

                        columnIndex = 0;
                        //添加数据内容
                        sheet.addCell(new Label(columnIndex++, indexRow, (i + 1) + "", arial12formatCenter));
                        sheet.addCell(new Label(columnIndex++,indexRow,newFormatTime,arial12formatCenter));
                        //低压
                        String pressureUnit = dmgRecordDataModel.getPressureUnit();
                        sheet.addCell(lowPressure < 32767 ? ((pressureUnit.equals("kPa") || pressureUnit.equals("inHg") || pressureUnit.equals("psi")) ?
                                new Label(columnIndex++,indexRow,(int) lowPressure +pressureUnit,arial12formatCenter):new Label(columnIndex++,indexRow,lowPressure+pressureUnit,arial12formatCenter)) : new Label(columnIndex++,indexRow,"---",arial12formatCenter));
                        //露点
                        sheet.addCell(vSat < 32767 ? new Label(columnIndex++,indexRow,vSat + dmgRecordDataModel.getTemperUnit(),arial12formatCenter) : new Label(columnIndex++,indexRow,"---",arial12formatCenter));
                        //高压
                        sheet.addCell(highPressure < 32767 ? ((pressureUnit.equals("kPa") || pressureUnit.equals("inHg") || pressureUnit.equals("psi")) ?
                                new Label(columnIndex++,indexRow,(int) highPressure +pressureUnit,arial12formatCenter):new Label(columnIndex++,indexRow,highPressure+pressureUnit,arial12formatCenter)) : new Label(columnIndex++,indexRow,"---",arial12formatCenter));
                        //泡点
                        sheet.addCell(lSat < 32767 ? new Label(columnIndex++,indexRow,lSat + dmgRecordDataModel.getTemperUnit(),arial12formatCenter) : new Label(columnIndex++,indexRow,"---",arial12formatCenter));

                        sheet.addCell(new Label(columnIndex++, indexRow, refrigerant, arial12formatCenter));

                        sheet.setRowView(indexRow++, 350);
                    }
                }

            }
            book.write();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }finally{
            if (book != null) {
                try {
                    book.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * Writes the MiniSVG list on one sheet without the 50000 split: index, time, vacuum, Tamb and
     * Th2o columns, each with its own blanking rule.
     */
    public boolean createExcelMiniSvg() {
        format();
        WritableWorkbook book = null;
        try {
            //创建excel文件及内容
            book = Workbook.createWorkbook(file);
            //创建一个excel底部表
            WritableSheet sheet = book.createSheet("Sheet1", 0);
            //设置列宽
            sheet.setColumnView(0,20);
            sheet.setColumnView(1,40);
            for (int columnIndex = 2;columnIndex<12;columnIndex++){
                sheet.setColumnView(columnIndex, 15);
            }

            //将 Job信息 添加到 Sheet
            int indexRow = 0;
            if (jobsModel != null){
                sheet.addCell(new Label(1, indexRow++, context.getString(R.string.tab_job_info), arial10format));
                sheet.addCell(new Label(0, indexRow++, context.getString(R.string.jobsetting_job_name), arial10format));
                String jobName = jobsModel.getJobName();
                sheet.addCell(new Label(0, indexRow++ , jobName, arial12format));
                sheet.addCell(new Label(1, indexRow-2, context.getString(R.string.jobsetting_customer), arial10format));
                String customerName = jobsModel.getCustomerName();
                sheet.addCell(new Label(1, indexRow-1, customerName, arial12format));
                sheet.addCell(new Label(2, indexRow-2, context.getString(R.string.jobsetting_notes), arial10format));
                String notes =jobsModel.getNotes();
                sheet.addCell(new Label(2, indexRow-1, notes, arial12format));
                //留空一行
                indexRow++;
            }

            //将 Device信息 添加到 Sheet
            if (recordInfoModel != null){
                sheet.addCell(new Label(1, indexRow++, context.getString(R.string.device_info), arial10format));

                sheet.addCell(new Label(0,indexRow++ ,context.getString(R.string.device_name_1),arial10format));
                String deviceName = recordInfoModel.getDeviceName();
                if (deviceName == null)
                    deviceName = "";
                sheet.addCell(new Label(0,indexRow++ ,deviceName,arial12format));
                sheet.addCell(new Label(1,indexRow-2,"MAC",arial10format));
                String mac = recordInfoModel.getMac();
                sheet.addCell(new Label(1,indexRow-1,mac,arial12format));
                sheet.addCell(new Label(2,indexRow-2,context.getString(R.string.device_type),arial10format));
                sheet.addCell(new Label(2,indexRow-1,recordInfoModel.getDeviceTypeStr(),arial12format));
                //留空一行
                indexRow++;

                //将 Report信息 添加到 Sheet
                sheet.addCell(new Label(0, indexRow++, context.getString(R.string.report_created), arial10format));
                String todayDate = DateUtils.getTodayDate();
                String todayNewFormatTime = DateUtils.getNewFormatTime(context, todayDate, "MM/dd/yyy HH:mm:ss");
                sheet.addCell(new Label(1, indexRow-1, todayNewFormatTime, arial12format));
                sheet.addCell(new Label(0, indexRow++, context.getString(R.string.report_dates), arial10format));
                String startTime = recordInfoModel.getStartTime();
                String startTimeNewFormat = DateUtils.getNewFormatTime(context, startTime, "MM/dd/yyy HH:mm:ss");
                String endTime = recordInfoModel.getEndTime();
                String endTimeNewFormat = DateUtils.getNewFormatTime(context, endTime, "MM/dd/yyy HH:mm:ss");
                sheet.addCell(new Label(1, indexRow-1, startTimeNewFormat + " ~ " + endTimeNewFormat, arial12format));

                //将 Data信息 添加到 Sheet
                indexRow ++;
                int columnIndex = 0;
                sheet.addCell(new Label(columnIndex++, indexRow, context.getString(R.string.index), arial10format));
                sheet.addCell(new Label(columnIndex++, indexRow, context.getString(R.string.time), arial10format));
                sheet.addCell(new Label(columnIndex++, indexRow, context.getString(R.string.export_vacuum), arial10format));
                sheet.addCell(new Label(columnIndex++, indexRow, context.getString(R.string.tamb), arial10format));
                sheet.addCell(new Label(columnIndex, indexRow, context.getString(R.string.th20), arial10format));
                sheet.setRowView(indexRow++, 400);

                //添加一条数据
                int mSize = miniSvgRecordDataModelList.size();
                for (int i = 0; i < mSize; i++) {
                    MiniSVGRecordDataModel miniSVGRecordDataModel = miniSvgRecordDataModelList.get(i);
                    String recordTime = miniSVGRecordDataModel.getRecordTime();
                    String newFormatTime = DateUtils.getNewFormatTime(context, recordTime, "MM/dd/yyy HH:mm:ss");
                    float mVacuum =miniSVGRecordDataModel.getVacuum();
                    float mTamb =miniSVGRecordDataModel.getTamb();
                    float mTh2o = miniSVGRecordDataModel.getTh2o();

                    columnIndex = 0;
                    //添加数据内容
                    sheet.addCell(new Label(columnIndex++, indexRow, (i + 1) + "", arial12formatCenter));
                    sheet.addCell(new Label(columnIndex++, indexRow, newFormatTime, arial12formatCenter));
                    //真空度
                    Label labelVacuum;
                    // Readings below 4.2949673E9F print with their unit; from that value up the
                    // cell shows "---" followed by the unit.
                    if (mVacuum < 4.2949673E9F) {
                        labelVacuum = new Label(columnIndex, indexRow, mVacuum + miniSVGRecordDataModel.getVacuumUnit(), arial12formatCenter);
                    } else {
                        labelVacuum = new Label(columnIndex, indexRow, "---"+miniSVGRecordDataModel.getVacuumUnit(), arial12formatCenter);
                    }
                    sheet.addCell(labelVacuum);
                    columnIndex++;
                    //环境温度
                    Label labelTamb;
                    // The float is widened to double for the test, and 999.9f is 999.9000244...,
                    // so a stored 999.9 already shows "---" while 999.8 prints with its unit.
                    if (mTamb >= 999.9) {
                        labelTamb = new Label(columnIndex, indexRow, "---"+miniSVGRecordDataModel.getTemperUnit(), arial12formatCenter);
                    } else {
                        labelTamb = new Label(columnIndex, indexRow, mTamb +miniSVGRecordDataModel.getTemperUnit(), arial12formatCenter);
                    }
                    sheet.addCell(labelTamb);
                    columnIndex++;
                    //水温
                    Label labelTh2o;
                    // Same 999.9 limit as Tamb; here the blank is "---" with no unit after it.
                    if (mTh2o >= 999.9) {
                        labelTh2o = new Label(columnIndex, indexRow, "---", arial12formatCenter);
                    } else {
                        labelTh2o = new Label(columnIndex, indexRow, mTh2o +miniSVGRecordDataModel.getTemperUnit(), arial12formatCenter);
                    }
                    sheet.addCell(labelTh2o);
                    sheet.setRowView(indexRow++, 350);
                }

            }
            book.write();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }finally{
            if (book != null) {
                try {
                    book.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * Writes the SVP list on one sheet as index, time and vacuum, printing every vacuum as stored
     * plus its unit with no code handling and no 50000 split.
     */
    public boolean createExcelSvp() {
        format();
        WritableWorkbook book = null;
        try {
            //创建excel文件及内容
            book = Workbook.createWorkbook(file);
            //创建一个excel底部表
            WritableSheet sheet = book.createSheet("Sheet1", 0);
            //设置列宽
            sheet.setColumnView(0,20);
            sheet.setColumnView(1,40);
            for (int columnIndex = 2;columnIndex<12;columnIndex++){
                sheet.setColumnView(columnIndex, 15);
            }

            //将 Job信息 添加到 Sheet
            int indexRow = 0;
            if (jobsModel != null){
                sheet.addCell(new Label(1, indexRow++, context.getString(R.string.tab_job_info), arial10format));
                sheet.addCell(new Label(0, indexRow++, context.getString(R.string.jobsetting_job_name), arial10format));
                String jobName = jobsModel.getJobName();
                sheet.addCell(new Label(0, indexRow++ , jobName, arial12format));
                sheet.addCell(new Label(1, indexRow-2, context.getString(R.string.jobsetting_customer), arial10format));
                String customerName = jobsModel.getCustomerName();
                sheet.addCell(new Label(1, indexRow-1, customerName, arial12format));
                sheet.addCell(new Label(2, indexRow-2, context.getString(R.string.jobsetting_notes), arial10format));
                String notes =jobsModel.getNotes();
                sheet.addCell(new Label(2, indexRow-1, notes, arial12format));
                //留空一行
                indexRow++;
            }

            //将 Device信息 添加到 Sheet
            if (recordInfoModel != null){
                sheet.addCell(new Label(1, indexRow++, context.getString(R.string.device_info), arial10format));

                sheet.addCell(new Label(0,indexRow++ ,context.getString(R.string.device_name_1),arial10format));
                String deviceName = recordInfoModel.getDeviceName();
                if (deviceName == null)
                    deviceName = "";
                sheet.addCell(new Label(0,indexRow++ ,deviceName,arial12format));
                sheet.addCell(new Label(1,indexRow-2,"MAC",arial10format));
                String mac = recordInfoModel.getMac();
                sheet.addCell(new Label(1,indexRow-1,mac,arial12format));
                sheet.addCell(new Label(2,indexRow-2,context.getString(R.string.device_type),arial10format));
                sheet.addCell(new Label(2,indexRow-1,recordInfoModel.getDeviceTypeStr(),arial12format));
                //留空一行
                indexRow++;

                //将 Report信息 添加到 Sheet
                sheet.addCell(new Label(0, indexRow++, context.getString(R.string.report_created), arial10format));
                String todayDate = DateUtils.getTodayDate();
                String todayNewFormatTime = DateUtils.getNewFormatTime(context, todayDate, "MM/dd/yyy HH:mm:ss");
                sheet.addCell(new Label(1, indexRow-1, todayNewFormatTime, arial12format));
                sheet.addCell(new Label(0, indexRow++, context.getString(R.string.report_dates), arial10format));
                String startTime = recordInfoModel.getStartTime();
                String startTimeNewFormat = DateUtils.getNewFormatTime(context, startTime, "MM/dd/yyy HH:mm:ss");
                String endTime = recordInfoModel.getEndTime();
                String endTimeNewFormat = DateUtils.getNewFormatTime(context, endTime, "MM/dd/yyy HH:mm:ss");
                sheet.addCell(new Label(1, indexRow-1, startTimeNewFormat + " ~ " + endTimeNewFormat, arial12format));

                //将 Data信息 添加到 Sheet
                indexRow ++;
                int columnIndex = 0;
                sheet.addCell(new Label(columnIndex++, indexRow, context.getString(R.string.index), arial10format));
                sheet.addCell(new Label(columnIndex++, indexRow, context.getString(R.string.time), arial10format));
                // Fixed English title text, not a string resource, so it does not follow the
                // device language.
                sheet.addCell(new Label(columnIndex++, indexRow, "Vacuum", arial10format));
                sheet.setRowView(indexRow++, 400);

                //添加一条数据
                int mSize = svpRecordDataModelList.size();
                for (int i = 0; i < mSize; i++) {
                    SVPRecordDataModel svpRecordDataModel = svpRecordDataModelList.get(i);
                    String recordTime = svpRecordDataModel.getRecordTime();
                    String newFormatTime = DateUtils.getNewFormatTime(context, recordTime, "MM/dd/yyy HH:mm:ss");
                    float mVacuum =svpRecordDataModel.getVacuum();

                    columnIndex = 0;
                    //添加数据内容
                    sheet.addCell(new Label(columnIndex++, indexRow, (i + 1) + "", arial12formatCenter));
                    sheet.addCell(new Label(columnIndex++, indexRow, newFormatTime, arial12formatCenter));
                    //真空度
                    Label labelVacuum;
                    labelVacuum = new Label(columnIndex, indexRow, mVacuum + svpRecordDataModel.getVacuumUnit(), arial12formatCenter);
                    sheet.addCell(labelVacuum);

                    sheet.setRowView(indexRow++, 350);
                }

            }
            book.write();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }finally{
            if (book != null) {
                try {
                    book.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * Writes the VGW list the same way as the SVP export, except that vacuums of 65535 or more
     * show "---".
     */
    public boolean createExcelVgw() {
        format();
        WritableWorkbook book = null;
        try {
            //创建excel文件及内容
            book = Workbook.createWorkbook(file);
            //创建一个excel底部表
            WritableSheet sheet = book.createSheet("Sheet1", 0);
            //设置列宽
            sheet.setColumnView(0,20);
            sheet.setColumnView(1,40);
            for (int columnIndex = 2;columnIndex<12;columnIndex++){
                sheet.setColumnView(columnIndex, 15);
            }

            //将 Job信息 添加到 Sheet
            int indexRow = 0;
            if (jobsModel != null){
                sheet.addCell(new Label(1, indexRow++, context.getString(R.string.tab_job_info), arial10format));
                sheet.addCell(new Label(0, indexRow++, context.getString(R.string.jobsetting_job_name), arial10format));
                String jobName = jobsModel.getJobName();
                sheet.addCell(new Label(0, indexRow++ , jobName, arial12format));
                sheet.addCell(new Label(1, indexRow-2, context.getString(R.string.jobsetting_customer), arial10format));
                String customerName = jobsModel.getCustomerName();
                sheet.addCell(new Label(1, indexRow-1, customerName, arial12format));
                sheet.addCell(new Label(2, indexRow-2, context.getString(R.string.jobsetting_notes), arial10format));
                String notes =jobsModel.getNotes();
                sheet.addCell(new Label(2, indexRow-1, notes, arial12format));
                //留空一行
                indexRow++;
            }

            //将 Device信息 添加到 Sheet
            if (recordInfoModel != null){
                sheet.addCell(new Label(1, indexRow++, context.getString(R.string.device_info), arial10format));

                sheet.addCell(new Label(0,indexRow++ ,context.getString(R.string.device_name_1),arial10format));
                String deviceName = recordInfoModel.getDeviceName();
                if (deviceName == null)
                    deviceName = "";
                sheet.addCell(new Label(0,indexRow++ ,deviceName,arial12format));
                sheet.addCell(new Label(1,indexRow-2,"MAC",arial10format));
                String mac = recordInfoModel.getMac();
                sheet.addCell(new Label(1,indexRow-1,mac,arial12format));
                sheet.addCell(new Label(2,indexRow-2,context.getString(R.string.device_type),arial10format));
                sheet.addCell(new Label(2,indexRow-1,recordInfoModel.getDeviceTypeStr(),arial12format));
                //留空一行
                indexRow++;

                //将 Report信息 添加到 Sheet
                sheet.addCell(new Label(0, indexRow++, context.getString(R.string.report_created), arial10format));
                String todayDate = DateUtils.getTodayDate();
                String todayNewFormatTime = DateUtils.getNewFormatTime(context, todayDate, "MM/dd/yyy HH:mm:ss");
                sheet.addCell(new Label(1, indexRow-1, todayNewFormatTime, arial12format));
                sheet.addCell(new Label(0, indexRow++, context.getString(R.string.report_dates), arial10format));
                String startTime = recordInfoModel.getStartTime();
                String startTimeNewFormat = DateUtils.getNewFormatTime(context, startTime, "MM/dd/yyy HH:mm:ss");
                String endTime = recordInfoModel.getEndTime();
                String endTimeNewFormat = DateUtils.getNewFormatTime(context, endTime, "MM/dd/yyy HH:mm:ss");
                sheet.addCell(new Label(1, indexRow-1, startTimeNewFormat + " ~ " + endTimeNewFormat, arial12format));

                //将 Data信息 添加到 Sheet
                indexRow ++;
                int columnIndex = 0;
                sheet.addCell(new Label(columnIndex++, indexRow, context.getString(R.string.index), arial10format));
                sheet.addCell(new Label(columnIndex++, indexRow, context.getString(R.string.time), arial10format));
                sheet.addCell(new Label(columnIndex++, indexRow, "Vacuum", arial10format));
                sheet.setRowView(indexRow++, 400);

                //添加一条数据
                int mSize = vgwRecordDataModelList.size();
                for (int i = 0; i < mSize; i++) {
                    VGWRecordDataModel vgwRecordDataModel = vgwRecordDataModelList.get(i);
                    String recordTime = vgwRecordDataModel.getRecordTime();
                    String newFormatTime = DateUtils.getNewFormatTime(context, recordTime, "MM/dd/yyy HH:mm:ss");

                    columnIndex = 0;
                    //添加数据内容
                    sheet.addCell(new Label(columnIndex++, indexRow, (i + 1) + "", arial12formatCenter));
                    sheet.addCell(new Label(columnIndex++, indexRow, newFormatTime, arial12formatCenter));
                    //真空度
                    float mVacuum =vgwRecordDataModel.getVacuum();
                    Label labelVacuum;
                    // Example: 65535 and 70000 both show "---" with no unit, while 65534.5 prints
                    // with its unit.
                    if (mVacuum >= 65535) {
                        labelVacuum = new Label(columnIndex, indexRow, "---", arial12formatCenter);
                    } else {
                        labelVacuum = new Label(columnIndex, indexRow, mVacuum + vgwRecordDataModel.getVacuumUnit(), arial12formatCenter);
                    }
                    sheet.addCell(labelVacuum);

                    sheet.setRowView(indexRow++, 350);
                }

            }
            book.write();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }finally{
            if (book != null) {
                try {
                    book.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * Writes the PGW list on one sheet: index, time, pressure, and a temperature column only when
     * the device type text is PT-500 or PT-800.
     */
    public boolean createExcelPgw() {
        format();
        WritableWorkbook book = null;
        try {
            //创建excel文件及内容
            book = Workbook.createWorkbook(file);
            //创建一个excel底部表
            WritableSheet sheet = book.createSheet("Sheet1", 0);
            //设置列宽
            sheet.setColumnView(0,20);
            sheet.setColumnView(1,40);
            for (int columnIndex = 2;columnIndex<12;columnIndex++){
                sheet.setColumnView(columnIndex, 15);
            }

            //将 Job信息 添加到 Sheet
            int indexRow = 0;
            if (jobsModel != null){
                sheet.addCell(new Label(1, indexRow++, context.getString(R.string.tab_job_info), arial10format));
                sheet.addCell(new Label(0, indexRow++, context.getString(R.string.jobsetting_job_name), arial10format));
                String jobName = jobsModel.getJobName();
                sheet.addCell(new Label(0, indexRow++ , jobName, arial12format));
                sheet.addCell(new Label(1, indexRow-2, context.getString(R.string.jobsetting_customer), arial10format));
                String customerName = jobsModel.getCustomerName();
                sheet.addCell(new Label(1, indexRow-1, customerName, arial12format));
                sheet.addCell(new Label(2, indexRow-2, context.getString(R.string.jobsetting_notes), arial10format));
                String notes =jobsModel.getNotes();
                sheet.addCell(new Label(2, indexRow-1, notes, arial12format));
                //留空一行
                indexRow++;
            }

            //将 Device信息 添加到 Sheet
            if (recordInfoModel != null){
                sheet.addCell(new Label(1, indexRow++, context.getString(R.string.device_info), arial10format));

                sheet.addCell(new Label(0,indexRow++ ,context.getString(R.string.device_name_1),arial10format));
                String deviceName = recordInfoModel.getDeviceName();
                if (deviceName == null)
                    deviceName = "";
                sheet.addCell(new Label(0,indexRow++ ,deviceName,arial12format));
                sheet.addCell(new Label(1,indexRow-2,"MAC",arial10format));
                String mac = recordInfoModel.getMac();
                sheet.addCell(new Label(1,indexRow-1,mac,arial12format));
                sheet.addCell(new Label(2,indexRow-2,context.getString(R.string.device_type),arial10format));
                sheet.addCell(new Label(2,indexRow-1,recordInfoModel.getDeviceTypeStr(),arial12format));
                //留空一行
                indexRow++;

                //将 Report信息 添加到 Sheet
                sheet.addCell(new Label(0, indexRow++, context.getString(R.string.report_created), arial10format));
                String todayDate = DateUtils.getTodayDate();
                String todayNewFormatTime = DateUtils.getNewFormatTime(context, todayDate, "MM/dd/yyy HH:mm:ss");
                sheet.addCell(new Label(1, indexRow-1, todayNewFormatTime, arial12format));
                sheet.addCell(new Label(0, indexRow++, context.getString(R.string.report_dates), arial10format));
                String startTime = recordInfoModel.getStartTime();
                String startTimeNewFormat = DateUtils.getNewFormatTime(context, startTime, "MM/dd/yyy HH:mm:ss");
                String endTime = recordInfoModel.getEndTime();
                String endTimeNewFormat = DateUtils.getNewFormatTime(context, endTime, "MM/dd/yyy HH:mm:ss");
                sheet.addCell(new Label(1, indexRow-1, startTimeNewFormat + " ~ " + endTimeNewFormat, arial12format));

                //将 Data信息 添加到 Sheet
                indexRow ++;
                int columnIndex = 0;
                sheet.addCell(new Label(columnIndex++, indexRow, context.getString(R.string.index), arial10format));
                sheet.addCell(new Label(columnIndex++, indexRow, context.getString(R.string.time), arial10format));
                sheet.addCell(new Label(columnIndex++, indexRow, context.getString(R.string.pt_pressure), arial10format));
                // The type test depends only on record info, so it gives the same answer here and
                // for every row below, keeping titles and cells aligned; a null type string throws
                // and the export returns false.
                if (recordInfoModel.getDeviceTypeStr().equals("PT-500") || recordInfoModel.getDeviceTypeStr().equals("PT-800"))
                    sheet.addCell(new Label(columnIndex, indexRow, context.getString(R.string.pt_temperature), arial10format));
                sheet.setRowView(indexRow++, 400);

                //添加一条数据
                int mSize = pgwRecordDataModelList.size();
                for (int i = 0; i < mSize; i++) {
                    PGWRecordDataModel pgwRecordDataModel = pgwRecordDataModelList.get(i);
                    String recordTime = pgwRecordDataModel.getRecordTime();
                    String newFormatTime = DateUtils.getNewFormatTime(context, recordTime, "MM/dd/yyy HH:mm:ss");
                    float mPressure =pgwRecordDataModel.getPressure();

                    columnIndex = 0;
                    //添加数据内容
                    sheet.addCell(new Label(columnIndex++, indexRow, (i + 1) + "", arial12formatCenter));
                    sheet.addCell(new Label(columnIndex++, indexRow, newFormatTime, arial12formatCenter));
                    //压力
                    Label labelPressure;
                    // Pressures of 65535 or more show "---" with no unit; lower values print with
                    // the record's pressure unit.
                    if (mPressure >= 65535) {
                        labelPressure = new Label(columnIndex, indexRow, "---", arial12formatCenter);
                    } else {
                        labelPressure = new Label(columnIndex, indexRow, mPressure + pgwRecordDataModel.getPressureUnit(), arial12formatCenter);
                    }
                    sheet.addCell(labelPressure);
                    columnIndex++;
                    //温度
                    if (recordInfoModel.getDeviceTypeStr().equals("PT-500") || recordInfoModel.getDeviceTypeStr().equals("PT-800")) {
                        float mTemperature = pgwRecordDataModel.getTemperature();
                        Label labelTemperature;
                        String temperUnit = pgwRecordDataModel.getTemperUnit();
                        // Blank limits depend on the unit: 150 and up in ℃, 302 and up in ℉. So
                        // 151℃ shows "---" while 149.5℃ prints; any other unit text never blanks,
                        // and a null unit throws.
                        if (temperUnit.equals("℃") && mTemperature >= 150) {
                            labelTemperature = new Label(columnIndex, indexRow, "---", arial12formatCenter);
                        } else if (temperUnit.equals("℉") && mTemperature >= 302) {
                            labelTemperature = new Label(columnIndex, indexRow, "---", arial12formatCenter);
                        } else {
                            labelTemperature = new Label(columnIndex, indexRow, mTemperature + temperUnit, arial12formatCenter);
                        }
                        sheet.addCell(labelTemperature);
                    }

                    sheet.setRowView(indexRow++, 350);
                }

            }
            book.write();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }finally{
            if (book != null) {
                try {
                    book.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }


    /**
     * Writes several devices' temperature lists side by side on one sheet: index and time come
     * from the first device's list and each device adds a temp1 and temp2 column pair. Rows are
     * matched by their position in the lists, not by time, and there is no 50000 split.
     */
    public boolean createExcelIct() {
        format();
        WritableWorkbook book = null;
        try {
            /**
             *创建excel文件及内容
             */
            book = Workbook.createWorkbook(file);
            //创建一个excel底部表
            WritableSheet sheet = book.createSheet("Sheet1", 0);
            //设置列宽
            sheet.setColumnView(0,20);
            sheet.setColumnView(1,40);
            for (int columnIndex = 2;columnIndex<12;columnIndex++){
                sheet.setColumnView(columnIndex, 15);
            }

            //将 Job信息 添加到 Sheet
            int indexRow = 0;
            if (jobsModel != null){
                sheet.addCell(new Label(1, indexRow++, context.getString(R.string.tab_job_info), arial10format));
                sheet.addCell(new Label(0, indexRow++, context.getString(R.string.jobsetting_job_name), arial10format));
                String jobName = jobsModel.getJobName();
                sheet.addCell(new Label(0, indexRow++ , jobName, arial12format));
                sheet.addCell(new Label(1, indexRow-2, context.getString(R.string.jobsetting_customer), arial10format));
                String customerName = jobsModel.getCustomerName();
                sheet.addCell(new Label(1, indexRow-1, customerName, arial12format));
                sheet.addCell(new Label(2, indexRow-2, context.getString(R.string.jobsetting_notes), arial10format));
                String notes =jobsModel.getNotes();
                sheet.addCell(new Label(2, indexRow-1, notes, arial12format));
                //留空一行
                indexRow++;
            }

            //将 Device信息 添加到 Sheet
            if (recordInfoModel != null){
                sheet.addCell(new Label(1, indexRow++, context.getString(R.string.device_info), arial10format));

                sheet.addCell(new Label(0,indexRow++ ,context.getString(R.string.device_name_1),arial10format));
                String deviceName = recordInfoModel.getDeviceName();
                if (deviceName == null)
                    deviceName = "";
                sheet.addCell(new Label(0,indexRow++ ,deviceName,arial12format));
                sheet.addCell(new Label(1,indexRow-2,"MAC",arial10format));
                String mac = recordInfoModel.getMac();
                sheet.addCell(new Label(1,indexRow-1,mac,arial12format));
                sheet.addCell(new Label(2,indexRow-2,context.getString(R.string.device_type),arial10format));
                sheet.addCell(new Label(2,indexRow-1,recordInfoModel.getDeviceTypeStr(),arial12format));
                //留空一行
                indexRow++;

                //将 Report信息 添加到 Sheet
                sheet.addCell(new Label(0, indexRow++, context.getString(R.string.report_created), arial10format));
                String todayDate = DateUtils.getTodayDate();
                String todayNewFormatTime = DateUtils.getNewFormatTime(context, todayDate, "MM/dd/yyy HH:mm:ss");
                sheet.addCell(new Label(1, indexRow-1, todayNewFormatTime, arial12format));
                sheet.addCell(new Label(0, indexRow++, context.getString(R.string.report_dates), arial10format));
                String startTime = recordInfoModel.getStartTime();
                String startTimeNewFormat = DateUtils.getNewFormatTime(context, startTime, "MM/dd/yyy HH:mm:ss");
                String endTime = recordInfoModel.getEndTime();
                String endTimeNewFormat = DateUtils.getNewFormatTime(context, endTime, "MM/dd/yyy HH:mm:ss");
                sheet.addCell(new Label(1, indexRow-1, startTimeNewFormat + " ~ " + endTimeNewFormat, arial12format));

                //将 Data信息 添加到 Sheet
                indexRow ++;
                int columnIndex = 0;
                sheet.addCell(new Label(columnIndex++, indexRow, context.getString(R.string.index), arial10format));
                sheet.addCell(new Label(columnIndex++, indexRow, context.getString(R.string.time), arial10format));
                // Title and data loops walk the same key set, so the nth title pair and the nth
                // data pair line up; a null map throws and the export returns false.
                Set<String> keySet = ictRecordDataListMap.keySet();
                for (String key : keySet){
                    sheet.addCell(new Label(columnIndex++, indexRow, key + " temp1", arial10format));
                    sheet.addCell(new Label(columnIndex++, indexRow, key + " temp2", arial10format));
                }
                sheet.setRowView(indexRow++, 400);
                //添加一条数据，每个设备占两列，各自从首行数据开始
                columnIndex = 2;
                for (String key : keySet){
                    List<ICTRecordDataModel> ictRecordDataModelList = ictRecordDataListMap.get(key);
                    // Each device restarts at the first data row, so its ith reading shares a row
                    // with every other device's ith reading.
                    int dataRow = indexRow;
                    int mSize = ictRecordDataModelList.size();
                    for (int i = 0; i < mSize; i++) {
                        ICTRecordDataModel ictRecordDataModel = ictRecordDataModelList.get(i);
                        // Only the first device writes index and time. If the first list has 3
                        // records and the second 5, data rows 4 and 5 get temperatures in columns
                        // 4 and 5 but no index or time.
                        if (columnIndex == 2){
                            String recordTime = ictRecordDataModel.getRecordTime();
                            String newFormatTime = DateUtils.getNewFormatTime(context, recordTime, "MM/dd/yyy HH:mm:ss");
                            sheet.addCell(new Label(0, dataRow, (i + 1) + "", arial12formatCenter));
                            sheet.addCell(new Label(1, dataRow, newFormatTime, arial12formatCenter));
                        }
                        //添加数据内容
                        sheet.addCell(new Label(columnIndex, dataRow, ictRecordDataModel.getTemp1() + ictRecordDataModel.getTemperUnit(), arial12formatCenter));
                        sheet.addCell(new Label(columnIndex+1, dataRow, ictRecordDataModel.getTemp2() + ictRecordDataModel.getTemperUnit(), arial12formatCenter));

                        sheet.setRowView(dataRow++, 350);
                    }
                    columnIndex += 2;
                }
            }
            book.write();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }finally{
            if (book != null) {
                try {
                    book.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }


    /**
     * Writes the ILD list on one sheet as index, time and leakage; leakage goes through
     * String.valueOf with no unit or range test, and a null list fails the export.
     */
    public boolean createExcelIld() {
        format();
        WritableWorkbook book = null;
        try {
            /**
             *创建excel文件及内容
             */
            book = Workbook.createWorkbook(file);
            //创建一个excel底部表
            WritableSheet sheet = book.createSheet("Sheet1", 0);
            //设置列宽
            sheet.setColumnView(0,20);
            sheet.setColumnView(1,40);
            for (int columnIndex = 2;columnIndex<12;columnIndex++){
                sheet.setColumnView(columnIndex, 15);
            }

            //将 Job信息 添加到 Sheet
            int indexRow = 0;
            if (jobsModel != null){
                sheet.addCell(new Label(1, indexRow++, context.getString(R.string.tab_job_info), arial10format));
                sheet.addCell(new Label(0, indexRow++, context.getString(R.string.jobsetting_job_name), arial10format));
                String jobName = jobsModel.getJobName();
                sheet.addCell(new Label(0, indexRow++ , jobName, arial12format));
                sheet.addCell(new Label(1, indexRow-2, context.getString(R.string.jobsetting_customer), arial10format));
                String customerName = jobsModel.getCustomerName();
                sheet.addCell(new Label(1, indexRow-1, customerName, arial12format));
                sheet.addCell(new Label(2, indexRow-2, context.getString(R.string.jobsetting_notes), arial10format));
                String notes =jobsModel.getNotes();
                sheet.addCell(new Label(2, indexRow-1, notes, arial12format));
                //留空一行
                indexRow++;
            }

            //将 Device信息 添加到 Sheet
            if (recordInfoModel != null){
                sheet.addCell(new Label(1, indexRow++, context.getString(R.string.device_info), arial10format));

                sheet.addCell(new Label(0,indexRow++ ,context.getString(R.string.device_name_1),arial10format));
                String deviceName = recordInfoModel.getDeviceName();
                if (deviceName == null)
                    deviceName = "";
                sheet.addCell(new Label(0,indexRow++ ,deviceName,arial12format));
                sheet.addCell(new Label(1,indexRow-2,"MAC",arial10format));
                String mac = recordInfoModel.getMac();
                sheet.addCell(new Label(1,indexRow-1,mac,arial12format));
                sheet.addCell(new Label(2,indexRow-2,context.getString(R.string.device_type),arial10format));
                sheet.addCell(new Label(2,indexRow-1,recordInfoModel.getDeviceTypeStr(),arial12format));
                //留空一行
                indexRow++;

                //将 Report信息 添加到 Sheet
                sheet.addCell(new Label(0, indexRow++, context.getString(R.string.report_created), arial10format));
                String todayDate = DateUtils.getTodayDate();
                String todayNewFormatTime = DateUtils.getNewFormatTime(context, todayDate, "MM/dd/yyy HH:mm:ss");
                sheet.addCell(new Label(1, indexRow-1, todayNewFormatTime, arial12format));
                sheet.addCell(new Label(0, indexRow++, context.getString(R.string.report_dates), arial10format));
                String startTime = recordInfoModel.getStartTime();
                String startTimeNewFormat = DateUtils.getNewFormatTime(context, startTime, "MM/dd/yyy HH:mm:ss");
                String endTime = recordInfoModel.getEndTime();
                String endTimeNewFormat = DateUtils.getNewFormatTime(context, endTime, "MM/dd/yyy HH:mm:ss");
                sheet.addCell(new Label(1, indexRow-1, startTimeNewFormat + " ~ " + endTimeNewFormat, arial12format));

                //将 Data信息 添加到 Sheet
                indexRow ++;
                int columnIndex = 0;
                sheet.addCell(new Label(columnIndex++, indexRow, context.getString(R.string.index), arial10format));
                sheet.addCell(new Label(columnIndex++, indexRow, context.getString(R.string.time), arial10format));
                sheet.addCell(new Label(columnIndex++, indexRow, context.getString(R.string.leakage_value) + "(ppm)", arial10format));
                sheet.setRowView(indexRow++, 400);

                //添加一条数据
                int mSize = ildRecordDataModelList.size();
                for (int i = 0; i < mSize; i++) {
                    ILDRecordDataModel ildRecordDataModel = ildRecordDataModelList.get(i);
                    String recordTime = ildRecordDataModel.getRecordTime();
                    String newFormatTime = DateUtils.getNewFormatTime(context, recordTime, "MM/dd/yyy HH:mm:ss");

                    columnIndex = 0;
                    //添加数据内容
                    sheet.addCell(new Label(columnIndex++, indexRow, (i + 1) + "", arial12formatCenter));
                    sheet.addCell(new Label(columnIndex++, indexRow, newFormatTime, arial12formatCenter));
                    //泄漏值
                    Label labelLeakage;
                    labelLeakage = new Label(columnIndex, indexRow, String.valueOf(ildRecordDataModel.getLeakage()), arial12formatCenter);
                    sheet.addCell(labelLeakage);

                    sheet.setRowView(indexRow++, 350);
                }

            }
            book.write();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }finally{
            if (book != null) {
                try {
                    book.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * EMG export of pressures and temperatures, with the refrigerant and the work mode.
     */
    public boolean createExcelEMGPT() {
        // Eleven titles follow the index: time in column 1, the eight readings and refrigerant in
        // columns 2 to 10, and the work mode in column 11.
        return createExcelEMG(false, false);
    }

    /**
     * EMG export of the vacuum readings only. A vacuum of 65535 or more shows "---".
     */
    public boolean createExcelEMGVacuum() {
        // rows stays null when the list is null, and the loop then walks an empty list so rows.add
        // is never reached. createExcel turns null rows into false when record info is set, or
        // writes only the job block when it is not.
        List<String[]> rows = emgRecordDataModelList == null ? null : new ArrayList<String[]>();
        for (EMGRecordDataModel model : rows == null ? new ArrayList<EMGRecordDataModel>() : emgRecordDataModelList) {
            // The time goes in raw; createExcel formats the first cell of every row itself.
            rows.add(new String[]{model.getRecordTime(), vacuumText(model.getVacuumValue(), model.getVacuumUnit())});
        }
        // Two titles, so with the index column the sheet uses columns 0 to 2.
        return createExcel(new String[]{context.getString(R.string.time), context.getString(R.string.export_vacuum)}, rows);
    }

    /**
     * EMG export of pressures and temperatures, with the weight and the weight mode.
     */
    public boolean createExcelEMGPTAndWeight() {
        // Thirteen titles: the eleven of the PT export, then weight and a second mode title over
        // the weight status.
        return createExcelEMG(true, false);
    }

    /**
     * EMG export of every column: pressures, temperatures, weight and vacuum.
     */
    public boolean createExcelEMGAll() {
        // Fourteen titles with vacuum last, so cells reach column 14; createExcel widens columns 2
        // to 15 to fit them.
        return createExcelEMG(true, true);
    }

    // The columns and the sentinel rules are those of the EMG PDF reports.
    private boolean createExcelEMG(boolean withWeight, boolean withVacuum) {
        // Titles and row cells are built in the same order: time, eight readings and refrigerant,
        // work mode, then optionally weight and weight status, then optionally vacuum. A new
        // column must go in at the same position in both lists.
        List<String> titles = new ArrayList<>(ptTitles());
        titles.add(context.getString(R.string.mode));
        if (withWeight) {
            titles.add(context.getString(R.string.weight));
            titles.add(context.getString(R.string.mode));
        }
        if (withVacuum) {
            titles.add(context.getString(R.string.export_vacuum));
        }
        // Same null handling as the vacuum export: a null list leaves rows null and the loop runs
        // over an empty list.
        List<String[]> rows = emgRecordDataModelList == null ? null : new ArrayList<String[]>();
        for (EMGRecordDataModel model : rows == null ? new ArrayList<EMGRecordDataModel>() : emgRecordDataModelList) {
            List<String> row = ptRow(model.getRecordTime(), model.getLowPressure(), model.getVsat(), model.getLowTemp(), model.getSh(),
                    model.getHighPressure(), model.getLsat(), model.getHighTemp(), model.getSc(), model.getRefrigerant(),
                    model.getPressureUnit(), model.getTemperUnit());
            // Mode 1 shows the mode_hot text; every other value, 0 and 2 included, shows
            // mode_cold.
            row.add(context.getString(model.getMode() == 1 ? R.string.mode_hot : R.string.mode_cold));
            if (withWeight) {
                float weight = model.getWeightValue();
                // Weights below 4294967296.0F print with their unit; larger stored values show
                // "---".
                row.add(weight < 4294967296.0F ? weight + model.getWeightUnit() : "---");
                int weightStatus = model.getWeightStatus();
                // Status 0 gives label_weight, 1 label_charge, and any other value label_recover.
                row.add(context.getString(weightStatus == 0 ? R.string.label_weight : weightStatus == 1 ? R.string.label_charge : R.string.label_recover));
            }
            if (withVacuum) {
                row.add(vacuumText(model.getVacuumValue(), model.getVacuumUnit()));
            }
            // Converted to an array because createExcel takes one String[] per record.
            rows.add(row.toArray(new String[0]));
        }
        return createExcel(titles.toArray(new String[0]), rows);
    }

    /**
     * LMG export of the pressure and temperature readings, which LMG records store as DMG records.
     */
    public boolean createExcelLMGPT() {
        // Ten titles after the index and no mode column; the DMG list is read here, and a null
        // list gives null rows, handled as in the EMG exports.
        List<String[]> rows = dmgRecordDataModelList == null ? null : new ArrayList<String[]>();
        for (DMGRecordDataModel model : rows == null ? new ArrayList<DMGRecordDataModel>() : dmgRecordDataModelList) {
            rows.add(ptRow(model.getRecordTime(), model.getLowPressure(), model.getVsat(), model.getLowTemp(), model.getSh(),
                    model.getHighPressure(), model.getLsat(), model.getHighTemp(), model.getSc(), model.getRefrigerant(),
                    model.getPressureUnit(), model.getTemperUnit()).toArray(new String[0]));
        }
        return createExcel(ptTitles().toArray(new String[0]), rows);
    }

    /**
     * Temperature-difference export: T1, T2 and T1 - T2 rounded to one decimal. A probe code of
     * 32757 or more shows "---", and then no difference is given.
     */
    public boolean createExcelTempDiff() {
        List<String[]> rows = ictRecordDataList == null ? null : new ArrayList<String[]>();
        for (ICTRecordDataModel model : rows == null ? new ArrayList<ICTRecordDataModel>() : ictRecordDataList) {
            float temp1 = model.getTemp1();
            float temp2 = model.getTemp2();
            String unit = model.getTemperUnit();
            // Worked case: 25.3f minus 20.1f comes out slightly below 5.2 in float;
            // BigDecimal.valueOf with HALF_UP to one place gives 5.2, so the cell shows 5.2
            // followed by the unit. If either reading blanks, the other still prints on its own.
            String diff = temp1 < 32757 && temp2 < 32757
                    ? BigDecimal.valueOf(temp1 - temp2).setScale(1, RoundingMode.HALF_UP).floatValue() + unit : "---";
            // Raw time first, as createExcel expects, then T1, T2 and the difference in that
            // order.
            rows.add(new String[]{model.getRecordTime(), temp1 < 32757 ? temp1 + unit : "---", temp2 < 32757 ? temp2 + unit : "---", diff});
        }
        // Four titles after the index, so the sheet uses columns 0 to 4.
        return createExcel(new String[]{context.getString(R.string.time), context.getString(R.string.ict_temp_1),
                context.getString(R.string.ict_temp_2), context.getString(R.string.t_dif)}, rows);
    }

    /**
     * IPT export: ambient temperature and humidity, probe temperature. 32758 shows "HH", 32759
     * "LL", other codes from 32757 "---".
     */
    public boolean createExcelIpt() {
        List<String[]> rows = iptRecordDataList == null ? null : new ArrayList<String[]>();
        for (IPTRecordDataModel model : rows == null ? new ArrayList<IPTRecordDataModel>() : iptRecordDataList) {
            String unit = model.getTemperUnit();
            // Humidity also goes through iptText, with "%" as its unit, so the same HH, LL and
            // "---" codes apply to it.
            rows.add(new String[]{model.getRecordTime(), iptText(model.getTemp1(), unit), iptText(model.getHumidity1(), "%"), iptText(model.getTemp2(), unit)});
        }
        return createExcel(new String[]{context.getString(R.string.time), context.getString(R.string.ipt_ambient_temperature),
                context.getString(R.string.ipt_ambient_humidity), context.getString(R.string.ipt_probe_temperature)}, rows);
    }

    /**
     * LMC export: the status text and the weight text of each record.
     */
    public boolean createExcelLMC() {
        List<String[]> rows = lmcRecordDataModelList == null ? null : new ArrayList<String[]>();
        for (LMCRecordDataModel model : rows == null ? new ArrayList<LMCRecordDataModel>() : lmcRecordDataModelList) {
            // Status and weight come ready-made from the record; only the status text takes the
            // Context.
            rows.add(new String[]{model.getRecordTime(), model.getStatusStr(context), model.getWeightStr()});
        }
        return createExcel(new String[]{context.getString(R.string.time), context.getString(R.string.report_status),
                context.getString(R.string.weight)}, rows);
    }

    /**
     * Scale log export: the weight in kilograms at each change.
     */
    public boolean createExcelWeight() {
        List<String[]> rows = weightRecordDataModelList == null ? null : new ArrayList<String[]>();
        for (WeightDataRecordBean bean : rows == null ? new ArrayList<WeightDataRecordBean>() : weightRecordDataModelList) {
            // The value and a fixed " Kg" suffix, separated by a space, with no range test.
            rows.add(new String[]{bean.getTime(), bean.getValue() + " Kg"});
        }
        return createExcel(new String[]{context.getString(R.string.time), context.getString(R.string.weight)}, rows);
    }

    /**
     * Order must match the cell order in ptRow, since createExcel pairs titles and cells by
     * position: title c sits above cell c.
     */
    private List<String> ptTitles() {
        List<String> titles = new ArrayList<>();
        int[] ids = {R.string.time, R.string.low_pressure, R.string.v_sat, R.string.low_temperature, R.string.sh,
                R.string.high_pressure, R.string.l_sat, R.string.high_temperature, R.string.sc, R.string.refrigerant_select};
        for (int id : ids) {
            titles.add(context.getString(id));
        }
        return titles;
    }

    private List<String> ptRow(String time, float lowPressure, float vsat, float lowTemp, float sh, float highPressure,
                               float lsat, float highTemp, float sc, String refrigerant, String pressureUnit, String temperUnit) {
        List<String> row = new ArrayList<>();
        row.add(time);
        row.add(pressureText(lowPressure, pressureUnit));
        // Saturation values blank only at 32767 and up, so negatives print; superheat and
        // subcooling blank from plus or minus 3000, as in the LMG export.
        row.add(vsat >= 32767 ? "---" : vsat + temperUnit);
        row.add(temperatureText(lowTemp, temperUnit));
        row.add(sh >= 3000 || sh <= -3000 ? "---" : sh + temperUnit);
        row.add(pressureText(highPressure, pressureUnit));
        row.add(lsat >= 32767 ? "---" : lsat + temperUnit);
        row.add(temperatureText(highTemp, temperUnit));
        row.add(sc >= 3000 || sc <= -3000 ? "---" : sc + temperUnit);
        row.add(refrigerant);
        return row;
    }

    // Pressure codes: 32759 E02, 32760 and 32761 -OL-, any other from 32757 "---".
    private String pressureText(float pressure, String unit) {
        // Readings below 32757 return at once with their unit; only values from 32757 reach the
        // switch. 32760.4 truncates to 32760 and gives -OL-, 32759 gives E02, 32758 or 40000 give
        // "---".
        if (pressure < 32757) {
            return pressure + unit;
        }
        switch ((int) pressure) {
            case 32759:
                return "E02";
            case 32760:
            case 32761:
                return "-OL-";
            default:
                return "---";
        }
    }

    // Temperature codes: 32764 E01, 32765 -OL-, 32766 E02, 32767 "---".
    private String temperatureText(float temperature, String unit) {
        // No range test comes first: the truncated value picks the code, so 32764.9 gives E01,
        // while 32763 and -32764 print as numbers with the unit.
        switch ((int) temperature) {
            case 32764:
                return "E01";
            case 32765:
                return "-OL-";
            case 32766:
                return "E02";
            case 32767:
                return "---";
            default:
                return temperature + unit;
        }
    }

    private String vacuumText(float vacuum, String unit) {
        // Example: 65534.9 still prints, joined to the unit with no space; 65535 does not.
        return vacuum >= 65535 ? "---" : vacuum + unit;
    }

    private String iptText(float value, String unit) {
        if (value < 32757) {
            return value + unit;
        }
        // Exact float comparisons: 32758 gives HH and 32759 gives LL; 32757, 32758.5 and anything
        // from 32760 give "---".
        return value == 32758 ? "HH" : value == 32759 ? "LL" : "---";
    }

    /**
     * Writes the job, device and report blocks as the other exports do, then the index column and
     * the given columns, one row per record and a new sheet every 50000 records. The time column
     * (the first of each row) is shown in the user's date format.
     */
    private boolean createExcel(String[] titles, List<String[]> rows) {
        // Same style setup as the inline exports; the 15-wide loop runs to column 15 to fit the
        // widest EMG export, fourteen titles plus the index.
        format();
        WritableWorkbook book = null;
        try {
            book = Workbook.createWorkbook(file);
            WritableSheet sheet = book.createSheet("Sheet1", 0);
            sheet.setColumnView(0,20);
            sheet.setColumnView(1,40);
            for (int columnIndex = 2;columnIndex<16;columnIndex++){
                sheet.setColumnView(columnIndex, 15);
            }

            int indexRow = 0;
            // Same job block as the inline exports: rows 0 to 2 filled, row 3 left blank, indexRow
            // ends at 4.
            if (jobsModel != null){
                sheet.addCell(new Label(1, indexRow++, context.getString(R.string.tab_job_info), arial10format));
                sheet.addCell(new Label(0, indexRow++, context.getString(R.string.jobsetting_job_name), arial10format));
                sheet.addCell(new Label(0, indexRow++ , jobsModel.getJobName(), arial12format));
                sheet.addCell(new Label(1, indexRow-2, context.getString(R.string.jobsetting_customer), arial10format));
                sheet.addCell(new Label(1, indexRow-1, jobsModel.getCustomerName(), arial12format));
                sheet.addCell(new Label(2, indexRow-2, context.getString(R.string.jobsetting_notes), arial10format));
                sheet.addCell(new Label(2, indexRow-1, jobsModel.getNotes(), arial12format));
                indexRow++;
            }

            // Same device and report rows; the trailing increment stands in for the blank row the
            // inline exports leave, so with both blocks the titles sit on row 11.
            if (recordInfoModel != null){
                sheet.addCell(new Label(1, indexRow++, context.getString(R.string.device_info), arial10format));
                sheet.addCell(new Label(0,indexRow++ ,context.getString(R.string.device_name_1),arial10format));
                String deviceName = recordInfoModel.getDeviceName();
                sheet.addCell(new Label(0,indexRow++ ,deviceName == null ? "" : deviceName,arial12format));
                sheet.addCell(new Label(1,indexRow-2,"MAC",arial10format));
                sheet.addCell(new Label(1,indexRow-1,recordInfoModel.getMac(),arial12format));
                sheet.addCell(new Label(2,indexRow-2,context.getString(R.string.device_type),arial10format));
                sheet.addCell(new Label(2,indexRow-1,recordInfoModel.getDeviceTypeStr(),arial12format));
                indexRow++;

                sheet.addCell(new Label(0, indexRow++, context.getString(R.string.report_created), arial10format));
                sheet.addCell(new Label(1, indexRow-1, DateUtils.getNewFormatTime(context, DateUtils.getTodayDate(), "MM/dd/yyy HH:mm:ss"), arial12format));
                sheet.addCell(new Label(0, indexRow++, context.getString(R.string.report_dates), arial10format));
                String startTimeNewFormat = DateUtils.getNewFormatTime(context, recordInfoModel.getStartTime(), "MM/dd/yyy HH:mm:ss");
                String endTimeNewFormat = DateUtils.getNewFormatTime(context, recordInfoModel.getEndTime(), "MM/dd/yyy HH:mm:ss");
                sheet.addCell(new Label(1, indexRow-1, startTimeNewFormat + " ~ " + endTimeNewFormat, arial12format));
                indexRow++;
            }

            // Null rows with record info set end the export with false before any write; finally
            // still closes the book. With no record info, null rows just skip the loop and the job
            // block alone is written, returning true.
            if (rows == null && recordInfoModel != null) {
                return false;
            }
            // An empty list never enters the loop, so no title row is written at all, whereas the
            // inline exports always write theirs.
            for (int i = 0; rows != null && i < rows.size(); i++) {
                // Titles go out at record 0 and every 50000th after it. Record 50000 opens Data1
                // at sheet position 1 with titles on row 0; record 100000 opens Data2.
                if (i % 50000 == 0) {
                    if (i > 0) {
                        sheet = book.createSheet("Data" + i / 50000, i / 50000);
                        indexRow = 0;
                    }
                    // Column 0 takes the index title, and titles[c] goes to column c + 1, one
                    // place right of its cell index.
                    sheet.addCell(new Label(0, indexRow, context.getString(R.string.index), arial10format));
                    for (int c = 0; c < titles.length; c++) {
                        sheet.addCell(new Label(c + 1, indexRow, titles[c], arial10format));
                    }
                    sheet.setRowView(indexRow++, 400);
                }
                String[] row = rows.get(i);
                sheet.addCell(new Label(0, indexRow, (i + 1) + "", arial12formatCenter));
                // Callers must put the unformatted time in row[0], since whatever sits there is
                // passed to the date helper.
                sheet.addCell(new Label(1, indexRow, DateUtils.getNewFormatTime(context, row[0], "MM/dd/yyy HH:mm:ss"), arial12formatCenter));
                // Cell c of a row lands in column c + 1: for {time, a, b} the time goes in column
                // 1, a in 2 and b in 3.
                for (int c = 1; c < row.length; c++) {
                    sheet.addCell(new Label(c + 1, indexRow, row[c], arial12formatCenter));
                }
                sheet.setRowView(indexRow++, 350);
            }
            // Written only after every sheet is filled; an exception anywhere above skips this and
            // returns false.
            book.write();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }finally{
            if (book != null) {
                try {
                    book.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }
}
