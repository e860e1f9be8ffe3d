/*
 * Lets the user save a screenshot as a PDF report with a name, address and notes. At creation the
 * image bytes come from a byte-array extra, a file path extra, or the application's captured
 * bitmap, and are shown and kept in a ScreenShot model. Tapping the location icon fills the
 * address by reverse geocoding the last known or next reported location on a background thread.
 * The save menu item validates the fields, copies them into the model and starts
 * ExportScreenShotThread, which writes the PDF and reports back through mHandler to
 * handleCallBack, which either opens ScreenshotActivity or shows the error.
 */
package com.priteren.ai.hvacr.screenshot.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.priteren.ai.hvacr.R;
import com.priteren.ai.hvacr.app.HvacrApplication;
import com.priteren.ai.hvacr.base.BaseActivity;
import com.priteren.ai.hvacr.screenshot.model.ScreenShot;
import com.priteren.ai.hvacr.util.IntentUtil;
import com.priteren.common_module.widget.ContainsEmojiEditText;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.Image;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.draw.LineSeparator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import com.priteren.common_module.utils.FileUtil;
import com.priteren.common_module.utils.ToastUtil;
import com.priteren.common_module.utils.DateUtils;

public class ScreenshotSaveActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    public Toolbar toolbar;
    @BindView(R.id.tv_title)
    public TextView tv_title;
    @BindView(R.id.et_name)
    public ContainsEmojiEditText et_name;
    @BindView(R.id.et_address)
    public ContainsEmojiEditText et_address;
    @BindView(R.id.et_notes)
    public ContainsEmojiEditText et_notes;
    @BindView(R.id.imageView)
    public ImageView imageView;
    @BindView(R.id.iv_location)
    public ImageView iv_location;
    /**
     * Request code passed with PERMISSIONS_STORAGE when asking for storage access in
     * verifyStoragePermissions.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Message codes createPDF sends to mHandler and handleCallBack switches on; EXPORT_FAIL
     * carries the exception text in obj.
     */
    private static final int EXPORT_OK = 100;
    private static final int EXPORT_FAIL = 101;
    /**
     * Characters a report name may not contain, since the name becomes the PDF file name; the same
     * string is appended to the error toast so the user sees what to avoid.
     */
    public static final String digits = "/\\:*?<>|\"-";

    /**
     * Built by setFont from one base font and read by setTitle and setContent, so setFont must run
     * before either of them.
     */
    private Font FontChinese20Bold;//字体
    private Font FontChinese14Bold;
    private ProgressDialog progressDialog;
    private LocationManager m_locationManager;


    /**
     * Created in initData with the image bytes; the save handler adds name, date, notes and
     * address before the export thread reads it all.
     */
    private ScreenShot screenShot;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_screen_shot_save);
        // Binding must come before initToolBar, which reads the bound views and loads the image
        // into imageView.
        ButterKnife.bind(this);
        initToolBar();
    }

    /**
     * Geocoding can block, so the address lookup runs on a new thread and only the setText is
     * posted back with runOnUiThread, as views must be touched on the UI thread.
     */
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(final Location location) {
            if (location == null) return;
            // Unregisters after the first non-null fix, so one request from startLocation yields
            // at most one address update.
            m_locationManager.removeUpdates(this);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    final String address = getAddress(location);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            et_address.setText(address);
                        }
                    });
                }
            }).start();
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check plus clearing the field makes the unregistering happen at most once.
        if (locationListener != null) {
            m_locationManager.removeUpdates(locationListener);
            locationListener = null;
        }

    }
    /**
     * Picks the image source in priority order: a "bitmap" byte-array extra, then a "path" extra
     * read from disk, then the bitmap held by the application. In every branch the stored bytes
     * are an encoded image that setContent can decode again later.
     */
    public void initData()
    {
        Intent intent = getIntent();

        screenShot = new ScreenShot();
        if (intent.hasExtra("bitmap"))
        {
            byte[] bytes= intent.getByteArrayExtra("bitmap");
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes,0,bytes.length);
            imageView.setImageBitmap(bitmap);
            screenShot.setBitmap(bytes);//图片

        } else if (intent.hasExtra("path"))
        {
            String path = intent.getStringExtra("path");
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            byte[] bytes = FileUtil.readBytes(new File(path));
            imageView.setImageBitmap(bitmap);
            screenShot.setBitmap(bytes);//图片
        } else
        {
            Bitmap bitmap = HvacrApplication.getInstance().getmScreenCaptureBitmap();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 has no effect on the stored bytes.
            bitmap.compress(Bitmap.CompressFormat.PNG,100,baos);
            imageView.setImageBitmap(bitmap);
            screenShot.setBitmap(baos.toByteArray());//图片
        }
    }
    /**
     * Besides the toolbar, sets up the export dialog and the location manager before initData and
     * the location click handler, so both are ready before the user can save or locate.
     */
    public void initToolBar()
    {
        progressDialog = new ProgressDialog(mInstance);
        progressDialog.setMessage(getString(R.string.dialog_export_file));
        progressDialog.setCancelable(true);

        setToolBarAndTitle(toolbar, getString(R.string.title_screen_save), true, tv_title);
        m_locationManager =
                (LocationManager) getSystemService(Context.LOCATION_SERVICE);

        initData();

        iv_location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startLocation();
            }
        });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    /**
     * Returns true for the save item on every path, including failed checks, so the event is
     * always consumed; other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();


        if (id == R.id.menu_save) {
            // Checks run in a fixed order and stop at the first failure: empty, forbidden
            // character, emoji, then more than 30 characters. Address (up to 200) and notes (up to
            // 500) are optional and are only checked when not empty.
            String name = et_name.getText().toString();

            if (TextUtils.isEmpty(name)) {
                ToastUtil.showToast(mInstance, getString(R.string.toast_screen_shot_name_empty));
                et_name.requestFocus();
                return true;
            }
            for (int i = 0; i < name.length(); i++) {
                // Tests one character at a time against digits; for the name "a/b" the check fails
                // at index 1 on the slash.
                if (digits.contains(name.substring(i, i + 1))) {
                    ToastUtil.showToast(mInstance, getString(R.string.name_invalide) + " " + digits);
                    et_name.requestFocus();
                    return true;
                }
            }
            if (ContainsEmojiEditText.containsEmoji(name)) {
                Toast.makeText(mInstance, R.string.toast_no_support_emoji, Toast.LENGTH_SHORT).show();
                return true;
            }
            if(name.length() > 30) {
                ToastUtil.showToast(mInstance, getString(R.string.toast_screen_shot_name_failed));
                return true;
            }
            String address = et_address.getText().toString();


            if (!TextUtils.isEmpty(address)) {
                if (ContainsEmojiEditText.containsEmoji(address)) {
                    Toast.makeText(mInstance, R.string.toast_no_support_emoji, Toast.LENGTH_SHORT).show();
                    return true;
                }
                if (address.length() > 200) {
                    ToastUtil.showToast(mInstance, getString(R.string.address_too_long));
                    return true;
                }
            }
            String notes = et_notes.getText().toString();


            if (!TextUtils.isEmpty(notes)) {
                if (ContainsEmojiEditText.containsEmoji(notes)) {
                    Toast.makeText(mInstance, R.string.toast_no_support_emoji, Toast.LENGTH_SHORT).show();
                    return true;
                }
                if (notes.length() > 500) {
                    ToastUtil.showToast(mInstance, getString(R.string.notes_too_long));
                    return true;
                }
            }



            // If the external files folder is unavailable the method does nothing but return true,
            // with no message to the user.
            File dir = mInstance.getExternalFilesDir(null);
            if (dir != null) {
                String dir_path = dir.getPath() + "/SavedReports/Screenshot";
                File file_dir = new File(dir_path);
                if (!file_dir.exists()) {
                    file_dir.mkdirs();
                }
                // An existing report with the same name is never overwritten; the user gets a
                // toast and must choose another name.
                File file = new File(file_dir, name + ".pdf");
                if (file.exists()) {
                    ToastUtil.showToast(mInstance, getString(R.string.toast_screen_shot_file_exists));
                } else {
                    // Only the date, in yyyy-MM-dd form, is stored, so two reports saved on one
                    // day show the same date.
                    String time = DateUtils.getTodayDate("yyyy-MM-dd");
                    screenShot.setName(name);
                    screenShot.setDateTime(time);
                    screenShot.setNotes(notes);
                    screenShot.setAddress(address);
                    verifyStoragePermissions(ScreenshotSaveActivity.this);
                }
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    //checking the permission
    public void verifyStoragePermissions(Activity activity) {
        // The folder is the app's own external files folder, which needs no storage permission
        // from KITKAT on; below it, only the granted branch starts the export.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT && ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            if (!ActivityCompat.shouldShowRequestPermissionRationale(activity,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                // No explanation needed, we can request the permission.

                ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE,
                        REQUEST_EXTERNAL_STORAGE);
            }

        } else {
            // The dialog is shown here and dismissed in upData or upDataError once the export
            // thread reports back.
            progressDialog.show();
            new ExportScreenShotThread().start();
        }
    }


    /**
     * 创建PDF文档
     */
    private void createPDF() {
        // Runs on ExportScreenShotThread. PdfWriter must be attached before open(), and setFont
        // must run before setTitle and setContent because both read the font fields.
        Document document = new Document();
        File dir = this.getExternalFilesDir(null);
        String filePath = dir.getPath() + "/SavedReports/Screenshot";
        File file = new File(filePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        // Uses the same folder and name.pdf rule as the existence check in onOptionsItemSelected,
        // so the file written is the one checked there.
        File pdfFile = new File(file, screenShot.getName() + ".pdf");//也就是导出的PDF文档位置和名称
        try {
            PdfWriter.getInstance(document, new FileOutputStream(pdfFile));
            setFont();
            document.open();//打开文档
            setTitle(document);
            setContent(document);//给文档中设置内容
            document.close();//关闭文档
            // Success is only reported after close() has finished writing the document.
            mHandler.sendEmptyMessage(EXPORT_OK);
        } catch (FileNotFoundException | DocumentException e) {
            e.printStackTrace();
            Message message = new Message();
            message.what = EXPORT_FAIL;
            message.obj = e.getMessage();
            mHandler.sendMessage(message);
        }
    }


    /**
     * 获取字体
     */
    public void setFont() {
        try {
            // Any failure is caught and printed, leaving the font fields as they were.
            BaseFont bfChinese = com.itextpdf.text.FontFactory.getFont(
                    getResources().getString(R.raw.yahei), BaseFont.IDENTITY_H, BaseFont.EMBEDDED)
                    .getBaseFont();
            FontChinese20Bold = new Font(bfChinese, 20, Font.BOLD);
            FontChinese14Bold = new Font(bfChinese, 14, Font.BOLD);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 设置标题内容
     */
    public void setTitle(Document document) {
        try {
            // Adds, in order, the centered report title, the centered report name, and a
            // horizontal rule under them.
            Paragraph reportTitle = new Paragraph(getString(R.string.screen_shot_report), FontChinese20Bold);
            reportTitle.setAlignment(Paragraph.ALIGN_CENTER);
            document.add(reportTitle);
            Paragraph systemName = new Paragraph(screenShot.getName(), FontChinese14Bold);
            systemName.setAlignment(Paragraph.ALIGN_CENTER);
            document.add(systemName);

            Paragraph paragraph = new Paragraph();
            paragraph.add(new Chunk(new LineSeparator()));
            document.add(paragraph);
        } catch (DocumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置文档内容
     */
    public void setContent(Document document) {
        try {
            // A one-column borderless table stacks the image cell above the text cell.
            PdfPTable table = new PdfPTable(1);
            table.getDefaultCell().setBorder(PdfPCell.NO_BORDER);
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                byte[] screenshot_bytes = screenShot.getBitmap();
                // The stored bytes are decoded and re-encoded as JPEG at quality 100 before being
                // handed to iText as an image.
                Bitmap bitmap = BitmapFactory.decodeByteArray(screenshot_bytes, 0, screenshot_bytes.length);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                Image image =
                        Image.getInstance(baos.toByteArray());
                int sal = 0;
                // Scales the image so its longer side fits the limits of getPercent; see the
                // worked numbers there.
                sal = getPercent(image.getHeight(), image.getWidth());

                image.setAlignment(Image.ALIGN_CENTER);
                image.scalePercent(sal);
                PdfPCell cell = new PdfPCell();
                cell.setHorizontalAlignment(Element.ALIGN_LEFT);
                cell.setPaddingTop(20);
                cell.setBorder(Image.NO_BORDER);
                cell.addElement(image);
                table.addCell(cell);
            } catch (Exception e) {
                e.getMessage();
            }

            PdfPCell cell = new PdfPCell();
            cell.setHorizontalAlignment(Element.ALIGN_CENTER);
            cell.setPaddingLeft(20);
            cell.setPaddingTop(20);
            cell.setBorder(Image.NO_BORDER);
            // One cell holds the date, address and notes lines; empty address or notes still print
            // their labels.
            Paragraph paragraph_time = new Paragraph(getString(R.string.screen_save_time) + ": " + screenShot.getDateTime(), FontChinese14Bold);
            cell.addElement(paragraph_time);
            Paragraph paragraph_address = new Paragraph(getString(R.string.address) + ": " + screenShot.getAddress(), FontChinese14Bold);
            cell.addElement(paragraph_address);
            Paragraph paragraph_node= new Paragraph(getString(R.string.screen_save_note) + ": " + screenShot.getNotes(), FontChinese14Bold);
            cell.addElement(paragraph_node);
            table.addCell(cell);

            document.add(table);
        } catch (DocumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs the whole PDF export off the UI thread; results come back only through mHandler
     * messages.
     */
    public class ExportScreenShotThread extends Thread {

        @Override
        public void run() {
            createPDF();
        }

    }

    @Override
    public void handleCallBack(Message message) {
        switch (message.what) {
            case EXPORT_OK:
                upData();
                break;
            case EXPORT_FAIL:
                String error = (String) message.obj;
                upDataError(error);
                break;
            default:
                break;
        }
    }


    /**
     * After a successful export, closes the dialog, opens the screenshot list and finishes this
     * screen so back does not return to the saved form.
     */
    private void upData() {
        progressDialog.dismiss();
        ToastUtil.showToast(mInstance, getString(R.string.toast_file_sucess));
        IntentUtil.startActivity(this, ScreenshotActivity.class);
        this.finish();
    }

    /**
     * Keeps the screen open so the user can retry; the toast shows the exception message carried
     * in the message.
     */
    private void upDataError(String error) {
        progressDialog.dismiss();
        ToastUtil.showToast(mInstance, error);
    }

    /**
     * Scale percent that fits the image into 400 high or 300 wide, by its longer side.
     */
    public static int getPercent(float height, float width) {
        float heightSafe = 400;
        float widthSafe = 300;
        int sal;
        if (height > width) {
            sal = Math.round(heightSafe / height * 100);
        } else {
            sal = Math.round(widthSafe / width * 100);
        }
        return sal;
    }

    /**
     * 点击定位刷新经纬度
     */
    @SuppressLint("MissingPermission")
    public void startLocation() {
        // Only enabled providers are listed; GPS is preferred over network, and with neither the
        // method does nothing.
        List<String> providers = m_locationManager.getProviders(true);
        String locationProvider;
        if (providers.contains(LocationManager.GPS_PROVIDER)) {
            locationProvider = LocationManager.GPS_PROVIDER;
        } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            locationProvider = LocationManager.NETWORK_PROVIDER;
        } else {
            //系统没有GPS或没有有效位置信息来源
            locationProvider = null;
        }

        if (null != locationProvider) {
            //更新当前经纬度
            Location location = m_locationManager
                    .getLastKnownLocation(locationProvider);
            // A cached fix is geocoded at once; without one, updates are requested every 3000 ms
            // or 1 metre, and the listener stops them after its first fix.
            if (null != location) {
                final Location locationIn = location;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        final String address = getAddress(locationIn);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                et_address.setText(address);
                            }
                        });
                    }
                }).start();
                // The listener is unregistered here and in onDestroy.
                if (locationListener != null) {
                    m_locationManager.removeUpdates(locationListener);
                }

            } else {
                m_locationManager.requestLocationUpdates(locationProvider, 3000, 1,
                        locationListener);
            }
        }
    }


    /**
     * Returns an empty string when the location is null, geocoding throws, or no address is found.
     * Otherwise it joins the first two address lines of the best match.
     */
    private String getAddress(Location location) {
        String addressStr = "";
        List<Address> addList = new ArrayList<>();

        if (location != null) {
            Geocoder geocoder = new Geocoder(this);
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            try {
                addList = geocoder.getFromLocation(latitude, longitude, 1);

                if (addList.size() > 0) {
                    try {
                        // getAddressLine returns null when a line is absent, and joining it yields
                        // the text null, which the replace below removes. If the call throws, only
                        // the first line is used.
                        addressStr = addList.get(0).getAddressLine(0) +
                                addList.get(0).getAddressLine(1);
                    } catch (Exception e) {
                        addressStr = addList.get(0).getAddressLine(0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        try {
            addressStr = addressStr.replace("null", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return addressStr;
    }

    /**
     * The flags clear any existing task and start this screen as the root of a new one, so back
     * leaves the app rather than returning to the caller.
     */
    public static final Intent newIntent(Context packageContext) {
        Intent intent = new Intent(packageContext, ScreenshotSaveActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return intent;
    }

}
