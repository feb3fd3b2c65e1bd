// Stand-in for ImagePicker (com.lzy.imagepicker.ui.ImageGridActivity): lists the jpg/jpeg/png files
// of the public Pictures folder, newest first; each tap chooses one, and once selectLimit are
// chosen they go back as ImageItems under EXTRA_RESULT_ITEMS with RESULT_CODE_ITEMS. Neither the
// camera nor cropping is offered.
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.loader.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Unlike the library, which toggles a tapped image and lets the user finish early with a complete
 * button, each tap here adds one more item, even one already chosen. The screen returns only once
 * selectLimit items are reached (nine taps with the default); pressing back returns no items.
 */
public class ImageGridActivity extends Activity {

    /** boolean extra: open the camera straight away (not offered here). */
    public static final String EXTRAS_TAKE_PICKERS = "TAKE";

    private final ArrayList<ImageItem> chosen = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final List<File> files = listImages();
        final int size = (int) (64 * getResources().getDisplayMetrics().density);
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<File>(this, 0, files) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LinearLayout row = new LinearLayout(getContext());
                ImageView thumb = new ImageView(getContext());
                row.addView(thumb, new LinearLayout.LayoutParams(size, size));
                TextView name = new TextView(getContext());
                name.setText(getItem(position).getName());
                row.addView(name);
                ImageLoader loader = ImagePicker.getInstance().getImageLoader();
                if (loader != null) {
                    loader.displayImage(ImageGridActivity.this, getItem(position).getPath(), thumb, size, size);
                }
                return row;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageItem item = new ImageItem();
                item.name = files.get(position).getName();
                item.path = files.get(position).getAbsolutePath();
                chosen.add(item);
                if (chosen.size() >= ImagePicker.getInstance().getSelectLimit()) {
                    Intent data = new Intent();
                    data.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, chosen);
                    setResult(ImagePicker.RESULT_CODE_ITEMS, data);
                    finish();
                }
            }
        });
        setContentView(listView);
    }

    private static List<File> listImages() {
        File[] found = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        List<File> files = new ArrayList<>();
        for (File file : found == null ? new File[0] : found) {
            String name = file.getName().toLowerCase();
            if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
                files.add(file);
            }
        }
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                int byTime = Long.compare(b.lastModified(), a.lastModified());
                return byTime != 0 ? byTime : a.getName().compareTo(b.getName());
            }
        });
        return files;
    }
}
