/*
 * Keeps small text files under an "hk_sdk" folder on external storage and reads assets bundled
 * with the app. The path constants are built from GameData.SDK_URL_File and GameData.PAGENAME when
 * this class is first initialised, so GameData.loadGame must run before anything touches
 * FileStore, or the names are built from whatever those fields held then. writeFile and readFile
 * resolve the folder through getBaseDir on every call, so the location follows the current mount
 * state.
 */
package com.telmelor.lib.utils;

import android.content.Context;
import android.os.Environment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * 文件存储
 */
public class FileStore {

    private static String externalRoot = Environment.getExternalStorageDirectory().getPath();
    private static String fallbackRoot = null;
    public static final String userConfigPath = GameData.SDK_URL_File+GameData.PAGENAME+"_user_config.txt";
    public static final String dataConfigPath = GameData.SDK_URL_File+ GameData.PAGENAME+"_data_config.txt";
    public static final String configPath = GameData.SDK_URL_File+ GameData.PAGENAME+"_config.txt";

    public static final String eventDataConfigPath = GameData.SDK_URL_File+ GameData.PAGENAME+"_event_data_config.txt";


    /**
     * Uses the external storage root while media is mounted and fallbackRoot otherwise, then
     * appends "/hk_sdk"; for example a root of /storage/emulated/0 gives
     * /storage/emulated/0/hk_sdk.
     */
    private static String getBaseDir() {
        final StringBuilder builder;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            builder = new StringBuilder();
            builder.append(externalRoot);
        } else {
            builder = new StringBuilder();
            builder.append(fallbackRoot);
        }
        builder.append("/").append("hk_sdk");
        return builder.toString();
    }

    /**
     * 写到文件
     */
    public static void writeFile(String fileName, String content){

        // The folder is created on demand; the mkdirs result is not checked, so a failure surfaces
        // later as an exception from the writer, which is printed and swallowed.
        String baseDir = getBaseDir();
        File desDir = new File(baseDir);
        if (!desDir.exists()) {
            desDir.mkdirs();
        }

        String filePath = baseDir + File.separator + fileName;
        File file = new File(filePath);

        BufferedWriter writer = null;
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
            // FileWriter without append truncates, so each call replaces the whole file with
            // content rather than adding to it.
            writer = new BufferedWriter(new FileWriter(file));
            writer.write(content);
            writer.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 从文件内读取
     */
    public static String readFile(String fileName){

        String baseDir = getBaseDir();
        File desDir = new File(baseDir);

        String filePath = baseDir + File.separator + fileName;

        // A missing folder or file yields null rather than an exception, so callers must treat
        // null as nothing stored.
        if(!desDir.exists())
        {
            return null;
        }
        File file = new File(filePath);
        if (!file.exists())
        {
            return null;
        }

        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
            // Only the first line is read, and it is turned back into text through
            // ByteEncoder.toBytes, so stored content must be a single line in the form that method
            // accepts.
            return new String(ByteEncoder.toBytes(reader.readLine()));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Reached only when reading or decoding threw; the error is printed and null is returned.
        return null;
    }

    public static String readSdkCode(Context context){
        return readAssetFile(context,"sdk_code.json");
    }

    /**
     * Joins all lines of the asset with nothing between them, so line breaks are dropped; a
     * missing asset returns the empty string, and a failure midway returns whatever was read so
     * far.
     */
    static String readAssetFile(Context context, String fileName){
        String content ="";
        try {
            InputStream is = context.getAssets().open(fileName);
            BufferedReader reader = new BufferedReader(new InputStreamReader(is,"UTF-8"));
            String line = reader.readLine();
            while(line != null){ // 如果直到文件末尾, 则返回值为 null.
                content+=line;
                line = reader.readLine();
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e){
            e.printStackTrace();
        }
        content.replace("/n","").replace(" ","").replace("/t","");
        return content;
    }



}
