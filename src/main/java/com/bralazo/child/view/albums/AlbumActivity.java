/*
 * onCreate reads the pick limit and tag, wires the grid and buttons, then fills imagePaths through
 * loadImages and sets the title. The inner adapter reads both path lists on every getView, so each
 * change to them is followed by notifyDataSetChanged. A tap goes through toggle, which edits
 * selectedPaths and calls updateCount to keep the title count and the done button in step. The
 * back button finishes with RESULT_CANCELED and no data; done returns the picks.
 */
package com.bralazo.child.view.albums;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bralazo.child.R;
import com.bralazo.child.config.StringConfig;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Image picker. Started for a result with {@link StringConfig#MaxLengthKey} (how many images may
 * be picked) and {@link StringConfig#ChooseImgTypeKey} (the caller's tag for the pick). Lists the
 * device's images, newest first, in a grid where a tap selects or unselects one; the done button
 * returns RESULT_OK with the same type and {@link StringConfig#ChooseImgListKey}, a String[] of
 * the absolute paths picked, in the order they were picked (empty when none).
 */
public class AlbumActivity extends Activity implements View.OnClickListener {

    /**
     * At least 1 once onCreate has run; 9 when the caller passes no limit.
     */
    private int maxLength;
    /**
     * Null when the caller sent no tag; it is handed back unchanged in the result.
     */
    private String chooseType;
    /**
     * Grid positions index this list directly, because the adapter's count is its size.
     */
    private final List<String> imagePaths = new ArrayList<>();
    /**
     * Kept in the order of tapping; a path's index plus one is the number shown on its cell, and
     * no path appears twice, since toggle adds one only when it is absent.
     */
    private final List<String> selectedPaths = new ArrayList<>();

    private TextView tvTitle;
    private TextView tvDone;
    private AlbumAdapter albumAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album_layout);

        Intent intent = getIntent();
        maxLength = intent.getIntExtra(StringConfig.MaxLengthKey, 9);
        // A limit of 0 or less becomes 1, which also puts toggle into its replace-on-tap mode.
        if (maxLength < 1) {
            maxLength = 1;
        }
        chooseType = intent.getStringExtra(StringConfig.ChooseImgTypeKey);

        tvTitle = (TextView) findViewById(R.id.tv_AlbumTitle);
        tvDone = (TextView) findViewById(R.id.tv_AlbumDone);
        findViewById(R.id.iv_AlbumBack).setOnClickListener(this);
        tvDone.setOnClickListener(this);

        GridView gvAlbumList = (GridView) findViewById(R.id.gv_AlbumList);
        gvAlbumList.setEmptyView(findViewById(R.id.tv_AlbumEmpty));
        albumAdapter = new AlbumAdapter(this);
        gvAlbumList.setAdapter(albumAdapter);
        gvAlbumList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position maps straight to the path.
                toggle(imagePaths.get(position));
            }
        });

        // loadImages runs after the adapter exists because it calls notifyDataSetChanged on it;
        // updateCount needs both text views found above.
        loadImages();
        updateCount();
    }

    /**
     * Reads the paths of the images in the device's media store, newest first, keeping only
     * files that exist.
     */
    private void loadImages() {
        imagePaths.clear();
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Images.Media.DATA}, null, null,
                    MediaStore.Images.Media.DATE_MODIFIED + " DESC");
            if (cursor != null) {
                int dataIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                while (cursor.moveToNext()) {
                    String path = cursor.getString(dataIndex);
                    // Media store rows can point to files that no longer exist, so those rows are
                    // dropped.
                    if (path != null && new File(path).isFile()) {
                        imagePaths.add(path);
                    }
                }
            }
        } catch (RuntimeException e) {
            // No permission to read the storage, or no media provider: the grid stays empty.
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Runs even after a failed query, so the grid shows what was read, or its empty view.
        albumAdapter.notifyDataSetChanged();
    }

    private void toggle(String path) {
        // remove(Object) removes by equality; the later picks move down one place, so their
        // numbers drop by one.
        if (selectedPaths.contains(path)) {
            selectedPaths.remove(path);
        } else if (maxLength == 1) {
            // With one image allowed, a new tap replaces the previous pick.
            selectedPaths.clear();
            selectedPaths.add(path);
        } else if (selectedPaths.size() >= maxLength) {
            Toast.makeText(this, getString(R.string.album_maxcount, maxLength), Toast.LENGTH_SHORT).show();
            return;
        } else {
            selectedPaths.add(path);
        }
        // Every cell is redrawn because removing one pick renumbers the others: with A, B and C
        // picked, removing A makes B show 1 and C show 2.
        albumAdapter.notifyDataSetChanged();
        updateCount();
    }

    private void updateCount() {
        tvTitle.setText(getString(R.string.album_title, selectedPaths.size(), maxLength));
        // Done can't be tapped while nothing is picked.
        tvDone.setEnabled(!selectedPaths.isEmpty());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_AlbumBack) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (id == R.id.tv_AlbumDone) {
            Intent data = new Intent();
            data.putExtra(StringConfig.ChooseImgTypeKey, chooseType);
            // The array keeps the order of selectedPaths, so the caller gets the images in the
            // order they were tapped.
            data.putExtra(StringConfig.ChooseImgListKey, selectedPaths.toArray(new String[0]));
            setResult(RESULT_OK, data);
            finish();
        }
    }

    private class AlbumAdapter extends BaseAdapter {

        private final LayoutInflater inflater;

        AlbumAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return imagePaths.size();
        }

        @Override
        public Object getItem(int position) {
            return imagePaths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_album_layout, parent, false);
            }
            ImageView ivImg = (ImageView) convertView.findViewById(R.id.iv_AlbumImg);
            TextView tvCheck = (TextView) convertView.findViewById(R.id.tv_AlbumCheck);
            String path = imagePaths.get(position);

            // The placeholder is set first so a recycled cell does not keep showing its old image;
            // it stays if the loader was never initialised.
            ivImg.setImageResource(R.color.album_placeholder);
            if (ImageLoader.getInstance().isInited()) {
                ImageLoader.getInstance().displayImage("file://" + path, ivImg);
            }
            // -1 for an unpicked path, which clears the badge text and selected state.
            int order = selectedPaths.indexOf(path);
            tvCheck.setSelected(order >= 0);
            tvCheck.setText(order >= 0 ? String.valueOf(order + 1) : "");
            return convertView;
        }
    }
}
