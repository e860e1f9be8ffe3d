/*
 * Static helpers around Android Intent launching: opening app screens by class with optional
 * extras, flags or a result request code, and handing URIs and local files to other apps.
 * Map-based helpers cast each value to Serializable before putting it as an extra. The file
 * viewers use a FileProvider content URI on API 24 and later and a plain file URI below that, and
 * they report any failure with a toast. Helpers that finish the caller or start for a result cast
 * the Context to Activity, so they need an Activity.
 */
package com.priteren.ai.hvacr.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.StrictMode;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.priteren.ai.hvacr.R;

import java.io.File;
import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;

public class IntentUtil {
    public static void finish(Activity activity) {
        activity.finish();
    }

    //无需传值直接跳转页面
    public static void startActivity(Context context, Class<?> cls) {
        Intent intent = new Intent(context, cls);
        context.startActivity(intent);
    }

    //启动新,并关闭原有Activity
    public static void startActivityAndFinish(Context context,Class<?> cls) {
        // The new screen is started before the current one finishes. context must be an Activity,
        // or the cast in finish throws ClassCastException.
        Intent intent = new Intent(context, cls);
        context.startActivity(intent);
        finish((Activity) context);
    }

    //启动新,并关闭原有Activity
    public static void startActivityAndFinish(Context context, Class<?> cls,Map<String, Object> map) {
        Intent intent = new Intent(context, cls);
        // The loop count comes from keySet(), but each pair is read from the entrySet() iterator.
        // Both walk the same map, so every entry is visited once. Each value must be Serializable
        // or the cast throws ClassCastException, and each pair is also printed to standard output.
        Iterator entries = map.entrySet().iterator();
        for(String i:map.keySet())
        {
            Map.Entry entry = (Map.Entry) entries.next();
            String key = (String) entry.getKey();
            Object value = entry.getValue();
            System.out.println("Key = " + key + ", Value = " + value);
            intent.putExtra(key,(Serializable) value);
        }
        context.startActivity(intent);
        finish((Activity) context);
    }
    public static void startActivity(Context context, Class<?> cls,Map<String, Object> map) {
        Intent intent = new Intent(context, cls);
        // Same extras handling as startActivityAndFinish with a map, except the calling screen
        // stays open.
        Iterator entries = map.entrySet().iterator();
        for(String i:map.keySet())
        {
            Map.Entry entry = (Map.Entry) entries.next();
            String key = (String) entry.getKey();
            Object value = entry.getValue();
            System.out.println("Key = " + key + ", Value = " + value);
            intent.putExtra(key,(Serializable) value);
        }
        context.startActivity(intent);
    }


    public static void startActivity(Context context, Class<?> cls,String [][] params) {
        Intent intent = new Intent(context, cls);
        // Each row is read as key then value, so every row needs at least two elements; extra
        // elements are ignored.
        for (String[] p :params){
            intent.putExtra(p[0], p[1]);
        }
        context.startActivity(intent);
    }

    public static void startActivity(Context context, Class<?> cls,String [] keys,int[] values ) {
        Intent intent = new Intent(context, cls);
        // The loop is bounded by values.length, so keys must be at least as long as values; extras
        // are stored as ints.
        for (int i=0; i<values.length;i++){
            intent.putExtra(keys[i], values[i]);
        }

        context.startActivity(intent);
    }

    //打电话
    public static void toDialActivity(Context context, String phoneCode) {
        // No resolve check is made here, so if no app handles the parsed URI, startActivity throws
        // ActivityNotFoundException.
        Uri uri = Uri.parse(phoneCode);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        context.startActivity(intent);
    }

    //发短信
    public static void toSmsActivity(Context context, String message) {
        //使用系统的短信应用
        Intent sms = new Intent(Intent.ACTION_VIEW);
        //消息内容
        sms.putExtra("sms_body", message);
        //类型
        sms.setType("vnd.android-dir/mms-sms");
        // No data URI is set; the MIME type and the sms_body extra alone decide which app handles
        // the request.
        context.startActivity(sms);
    }

    //跳转地图路线页面
    public static void toMapRouteActivity(Context context, String map) {
        // The string is parsed as a URI and passed through unchanged; toMapActivity below does
        // exactly the same.
        Uri uri = Uri.parse(map);
        Intent intent = new Intent("android.intent.action.VIEW",uri);
        context.startActivity(intent);
    }
    //跳转地图页面
    public static void toMapActivity(Context context, String map) {
        Uri uri = Uri.parse(map);
        Intent intent = new Intent("android.intent.action.VIEW",uri);
        context.startActivity(intent);
    }

    //跳转wap
    public static void toWapActivity(Context context, String wap) {
        Uri uri = Uri.parse(wap);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // resolveActivity returns null when nothing can open the URI, and in that case the call
        // silently does nothing.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    //跳转PDF
    public static void toPdfActivity(Context context,String filePath){
        try{
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            Uri uri;
            if (Build.VERSION.SDK_INT >= 24){
                //参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致, 参数3 共享的文件
                uri = FileProvider.getUriForFile(context, "com.priteren.ai.hvacr.fileprovider", new File(filePath));
                //给目标应用一个临时授权
                context.grantUriPermission("com.priteren.ai.hvacr", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // These flags let whichever viewer receives the intent read and write the content
                // URI.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // An empty builder installs a process-wide VM policy that checks nothing, which
                // replaces any StrictMode VM checks set earlier.
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
            }else {
                uri = Uri.fromFile(new File(filePath));
            }
            intent.setDataAndType(uri, "application/pdf");
            // NEW_TASK lets a non-Activity context, such as the application context, start the
            // viewer.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }catch (Exception e){
            // Any exception, including ActivityNotFoundException when no PDF viewer is installed,
            // only shows the toast.
            Toast.makeText(context, context.getString(R.string.toast_no_pdf_app), Toast.LENGTH_SHORT).show();
        }
    }

    //跳转EXCEL
    public static void toExcelActivity(Context context,String filePath){
        try{
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            Uri uri;
            if (Build.VERSION.SDK_INT >= 24){
                //参数1 上下文, 参数2 Provider主机地址 和配置文件中保持一致, 参数3 共享的文件
                uri = FileProvider.getUriForFile(context, "com.priteren.ai.hvacr.fileprovider", new File(filePath));
                //给目标应用一个临时授权
                context.grantUriPermission("com.priteren.ai.hvacr", uri, Intent.FLAG_GRANT_READ_URI_PERMISSION| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
            }else {
                uri = Uri.fromFile(new File(filePath));
            }
            // Same flow as toPdfActivity, with the Excel MIME type; a failure shows the same
            // string resource as the PDF path.
            intent.setDataAndType(uri, "application/vnd.ms-excel");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }catch (Exception e){
            Toast.makeText(context, context.getString(R.string.toast_no_pdf_app), Toast.LENGTH_SHORT).show();
        }
    }

    //跳转文件
    public static void toFileActivity(Context context,String filePath){
        // The extension is taken from the last dot onward, so the path must contain a dot, since
        // lastIndexOf returns -1 otherwise and substring throws. Matching uses contains, and pdf
        // is checked first. For example, "report.xlsx" yields ".xlsx", which contains "xls", so it
        // goes to the Excel viewer.
        String type=filePath.substring(filePath.lastIndexOf("."),filePath.length());
        if (type.contains("pdf"))
        {
            toPdfActivity(context,filePath);
        }else if(type.contains("xls")){
            toExcelActivity(context,filePath);
        }else {
            Toast.makeText(context, context.getString(R.string.toast_no_pdf_app), Toast.LENGTH_SHORT).show();
        }
    }

    //无参数跳转，并设置跳转后Activity
    public static void startActivityWithFlags(Context context, Class<?> cls, int flag) {
        Intent intent = new Intent();
        intent.setClass(context, cls);
        // setFlags replaces all existing flags rather than adding to them.
        intent.setFlags(flag);
        context.startActivity(intent);
    }

    //用浏览器打开网址
    public static void toBrowserActivity(Context context, String webAddress) {
        Intent intent = new Intent();
        intent.setAction(android.content.Intent.ACTION_VIEW);
        intent.setData(Uri.parse(webAddress));
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            // The chooser has an empty title. When no app can open the address, only a toast is
            // shown.
            Intent chooser = Intent.createChooser(intent, "");
            context.startActivity(chooser);
        } else {
            Toast.makeText(context.getApplicationContext(), context.getString(R.string.toast_no_pdf_app), Toast.LENGTH_SHORT).show();
        }
    }

    //清除目标Activity之上的页面后跳转
    public static void startActivityCurrent(Context context, Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(context, cls);
        // CLEAR_TOP finishes every activity above the target when the target already exists in the
        // task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static void startActivityLauncher(Context context) {
        // getLaunchIntentForPackage returns null if the package has no launcher activity, in which
        // case addFlags throws NullPointerException.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    public static void startActivityIntentSafe(Context context, Intent intent) {
        // MATCH_DEFAULT_ONLY counts only activities that accept CATEGORY_DEFAULT; with none, the
        // intent is simply not sent.
        boolean hasApp = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0;
        if (hasApp) {
            context.startActivity(intent);
        }
    }

    public static void startActivity(Context context, Class<?> cls, boolean cls2, int flg) {
        // When cls2 is true, the screen starts for a result with flg as the request code, and
        // context must be an Activity. When false, flg is ignored.
        Intent intent = new Intent(context, cls);
        if(cls2) {
            ((Activity) context).startActivityForResult(intent, flg);
        }else{
            context.startActivity(intent);
        }
    }
    public static void startActivity(Context context, Class<?> cls, Map<String, Object> map, boolean cls2, int flg) {
        Intent intent = new Intent(context, cls);
        // Extras are built exactly as in the other map overloads, so every value must be
        // Serializable; then the same result-or-plain branch follows.
        Iterator entries = map.entrySet().iterator();
        for(String i:map.keySet())
        {
            Map.Entry entry = (Map.Entry) entries.next();
            String key = (String) entry.getKey();
            Object value = entry.getValue();
            System.out.println("Key = " + key + ", Value = " + value);
            intent.putExtra(key,(Serializable) value);
        }
        if(cls2) {
            ((Activity) context).startActivityForResult(intent, flg);
        }else{
            context.startActivity(intent);
        }
    }


}
