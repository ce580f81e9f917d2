/*
 * Fetches two files from the base URL held in the server string resource: a zip of icons, unpacked
 * under the app's files folder, and a JSON document, turned into BaseModel lists keyed by
 * ModelType. Both code paths build icon paths through icon, so a model's icon path names the file
 * the zip wrote. Since a single executor runs every task in submission order, a getData queued
 * after downloadImage only starts once unpacking has ended. Each task reports exactly one result
 * to its callback, whether it succeeds or fails.
 */
package com.app.koudaihelper.tool;

import android.content.Context;

import com.app.koudaihelper.R;
import com.app.koudaihelper.model.BaseModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** The data server. Requests run in turn on one background thread, where the callbacks run too. */
public class HttpTool {
    private static final HttpTool instance = new HttpTool();
    /**
     * One thread, so downloads never overlap and run in the order they were queued; the executor
     * is never shut down.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public interface DownImageCallBack {
        void onResult(boolean success);
    }

    public interface ModelCallBack {
        void onResult(Map<BaseModel.ModelType, ArrayList<BaseModel>> dataMap);
    }

    public static HttpTool getInstance() {
        return instance;
    }

    /**
     * The name is appended to the server string as is, so that string has to end with the path
     * separator, e.g. base + "icons.zip".
     */
    private static InputStream open(Context context, String name) throws Exception {
        return new URL(context.getString(R.string.server) + name).openStream();
    }

    /**
     * Entry names with sub-folders, such as a/b.png, give matching sub-folders under icons.
     */
    private static File icon(Context context, String name) {
        return new File(context.getFilesDir(), "icons/" + name);
    }

    /** Unpacks the icon pack into the icons folder. */
    public void downloadImage(final Context context, final DownImageCallBack callBack) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try (ZipInputStream zip = new ZipInputStream(open(context, "icons.zip"))) {
                    // getNextEntry positions the stream at that entry's data and the stream
                    // reports its end when the entry ends, so Files.copy writes only that entry's
                    // bytes.
                    for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                        File file = icon(context, entry.getName());
                        // Creates any missing parent folders; a false result for folders that
                        // already exist is not an error here.
                        file.getParentFile().mkdirs();
                        // REPLACE_EXISTING lets a later download overwrite icons from an earlier
                        // one instead of throwing.
                        Files.copy(zip, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure, including one midway through the zip, reports false; files
                    // already written stay on disk.
                    callBack.onResult(false);
                    return;
                }
                // Outside the try, so an exception thrown by the callback itself is not caught and
                // turned into a second, false result.
                callBack.onResult(true);
            }
        });
    }

    /** A type the answer lacks is absent; a failure gives an empty map. */
    public void getData(final Context context, final ModelCallBack callBack) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Map<BaseModel.ModelType, ArrayList<BaseModel>> dataMap = new HashMap<>();
                try (Scanner in = new Scanner(open(context, "data.json"), "UTF-8")) {
                    // The \A delimiter matches only at the start of input, so next returns the
                    // whole body as one token; an empty body makes next throw, which ends in an
                    // empty map.
                    JSONObject json = new JSONObject(in.useDelimiter("\\A").next());
                    for (BaseModel.ModelType type : BaseModel.ModelType.values()) {
                        // optJSONArray gives null both for a missing key and for a value that is
                        // not an array, and either case skips the type.
                        JSONArray items = json.optJSONArray(type.name());
                        if (items == null) {
                            continue;
                        }
                        ArrayList<BaseModel> list = new ArrayList<>();
                        // Put into the map before it is filled; if an item fails, the catch clears
                        // the whole map, so partial results never reach the callback.
                        dataMap.put(type, list);
                        for (int i = 0; i < items.length(); i++) {
                            JSONObject item = items.getJSONObject(i);
                            // name is required (getString throws when it is missing), while a
                            // missing lat or lng becomes NaN through optDouble.
                            list.add(new BaseModel(item.getString("name"), item.optDouble("lat"), item.optDouble("lng"),
                                    icon(context, item.optString("icon")).getPath()));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dataMap.clear();
                }
                // Reached on success and after the catch alike, so the callback always runs once
                // per request.
                callBack.onResult(dataMap);
            }
        });
    }
}
