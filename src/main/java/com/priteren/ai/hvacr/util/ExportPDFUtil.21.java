package com.priteren.ai.hvacr.util;

import android.content.Context;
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
import com.priteren.ai.hvacr.common.model.TempDiffDeviceDataModel;
import com.priteren.ai.hvacr.common.model.TestReportModel;
import com.priteren.ai.hvacr.common.model.VGWRecordDataModel;
import java.io.File;
import java.util.List;

/**
 * Holds the inputs for one PDF export; which fields are filled depends on the constructor used.
 * There is no validation, and every list stays null until it is set.
 */
public class ExportPDFUtil {

    private Context context;
    private File file;
    /**
     * Set only by the first constructor, and there is no setter, so a test-report instance keeps
     * these fields null for its whole life.
     */
    private JobsModel jobsModel;
    private RecordInfoModel recordInfoModel;

    /**
     * Set only by the second constructor; no setter can fill it on a job-mode instance.
     */
    private List<TestReportModel> testReportList;

    /**
     * Device-specific lists are not set by either constructor. Each one stays null unless its
     * setter is called, so an empty list and an unset list are different states.
     */
    private List<TempDiffDeviceDataModel> standardDataList;
    private List<VGWRecordDataModel> vgwRecordDataModelList;
    private List<DMGRecordDataModel> dmgRecordDataModelList;
    private List<MiniSVGRecordDataModel> miniSVGRecordDataModelList;
    private List<IPTRecordDataModel> iptRecordDataModelList;
    private List<EMGRecordDataModel> emgRecordDataModelList;
    private List<ICTRecordDataModel> ictRecordDataModelList;
    private List<ILDRecordDataModel> ildRecordDataModelList;
    private List<SVPRecordDataModel> svpRecordDataModelList;
    private List<PGWRecordDataModel> pgwRecordDataModelList;
    private List<SMGRecordDataModel> smgRecordDataModelList;
    private List<LMCRecordDataModel> lmcRecordDataModelList;

    /*******************************************jobs start***************************************************/
    public ExportPDFUtil(Context context, File file, JobsModel jm, RecordInfoModel ti) {
        // Job-mode constructor. testReportList is left null, so code reading this instance must
        // not assume both modes' data are present.
        this.context = context;
        this.file = file;
        this.jobsModel = jm;
        this.recordInfoModel = ti;
    }

    /*******************************************test_report start***************************************************/
    public ExportPDFUtil(Context context, File file, List<TestReportModel> testReportList) {
        // Test-report mode constructor. jobsModel and recordInfoModel stay null here.
        this.context = context;
        this.file = file;
        this.testReportList = testReportList;
    }

    /**
     * Every setter keeps the caller's list reference rather than a copy, so later changes the
     * caller makes to that list show through the matching getter.
     */
    public void setVgwRecordDataModelList(List<VGWRecordDataModel> vgwRecordDataModelList) {
        this.vgwRecordDataModelList = vgwRecordDataModelList;
    }

    public void setDmgRecordDataModelList(List<DMGRecordDataModel> dmgRecordDataModelList) {
        this.dmgRecordDataModelList = dmgRecordDataModelList;
    }

    public void setStandardDataList(List<TempDiffDeviceDataModel> standardDataList) {
        this.standardDataList = standardDataList;
    }

    public void setMiniSVGRecordDataModelList(List<MiniSVGRecordDataModel> miniSVGRecordDataModelList) {
        this.miniSVGRecordDataModelList = miniSVGRecordDataModelList;
    }

    public void setIptRecordDataModelList(List<IPTRecordDataModel> iptRecordDataModelList) {
        this.iptRecordDataModelList = iptRecordDataModelList;
    }

    public void setEmgRecordDataModelList(List<EMGRecordDataModel> emgRecordDataModelList) {
        this.emgRecordDataModelList = emgRecordDataModelList;
    }

    public void setIctRecordDataModelList(List<ICTRecordDataModel> ictRecordDataModelList) {
        this.ictRecordDataModelList = ictRecordDataModelList;
    }

    public void setIldRecordDataModelList(List<ILDRecordDataModel> ildRecordDataModelList) {
        this.ildRecordDataModelList = ildRecordDataModelList;
    }

    public void setSvpRecordDataModelList(List<SVPRecordDataModel> svpRecordDataModelList) {
        this.svpRecordDataModelList = svpRecordDataModelList;
    }

    public void setPgwRecordDataModelList(List<PGWRecordDataModel> pgwRecordDataModelList) {
        this.pgwRecordDataModelList = pgwRecordDataModelList;
    }

    public void setSmgRecordDataModelList(List<SMGRecordDataModel> smgRecordDataModelList) {
        this.smgRecordDataModelList = smgRecordDataModelList;
    }

    public void setLmcRecordDataModelList(List<LMCRecordDataModel> lmcRecordDataModelList) {
        this.lmcRecordDataModelList = lmcRecordDataModelList;
    }

    /**
     * Every getter returns the stored reference itself, or null if its setter was never called.
     */
    public List<VGWRecordDataModel> getVgwRecordDataModelList() {
        return vgwRecordDataModelList;
    }

    public List<DMGRecordDataModel> getDmgRecordDataModelList() {
        return dmgRecordDataModelList;
    }

    public List<TempDiffDeviceDataModel> getStandardDataList() {
        return standardDataList;
    }

    public List<MiniSVGRecordDataModel> getMiniSVGRecordDataModelList() {
        return miniSVGRecordDataModelList;
    }

    public List<IPTRecordDataModel> getIptRecordDataModelList() {
        return iptRecordDataModelList;
    }

    public List<EMGRecordDataModel> getEmgRecordDataModelList() {
        return emgRecordDataModelList;
    }

    public List<ICTRecordDataModel> getIctRecordDataModelList() {
        return ictRecordDataModelList;
    }

    public List<ILDRecordDataModel> getIldRecordDataModelList() {
        return ildRecordDataModelList;
    }

    public List<SVPRecordDataModel> getSvpRecordDataModelList() {
        return svpRecordDataModelList;
    }

    public List<PGWRecordDataModel> getPgwRecordDataModelList() {
        return pgwRecordDataModelList;
    }

    public List<SMGRecordDataModel> getSmgRecordDataModelList() {
        return smgRecordDataModelList;
    }

    public List<LMCRecordDataModel> getLmcRecordDataModelList() {
        return lmcRecordDataModelList;
    }
}
