/*
 * Binds file entries into a grid of RecyclerView cells, each with a preview image, a file icon and
 * a checkbox overlay. The adapter mode picks how the preview loads. The checkable and selectable
 * flags decide whether a tap on the image goes to the click listener or toggles the checkbox. The
 * checkbox state is mirrored into each item's selected field, into a gray tint on the image and
 * into the selection listener.
 */
package com.taldario.filelock.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import bolts.Continuation;
import bolts.Task;

import com.taldario.locker.R;
import com.taldario.common.ViewCallback;
import com.taldario.filelock.anim.FileLockHelper;
import com.taldario.filelock.callback.VisibilityCallback;
import com.taldario.filelock.g.model.FileItem;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

public class FileGridAdapter extends RecyclerView.Adapter {

    private ViewCallback clickListener;

    private VisibilityCallback selectionListener;

    /**
     * When checkable is true, selectable chooses between tap-to-open with the overlay hidden and
     * tap-to-toggle with the overlay shown; when checkable is false, the overlay toggles and the
     * image opens.
     */
    private boolean checkable;
    private boolean selectable = true;
    /**
     * Left null when the constructor receives null, in which case the item count is zero.
     */
    private List<FileItem> items;
    private Context context;
    private int mode;

    public FileGridAdapter(Context context, boolean checkable, int mode, List<FileItem> items) {
        this.context = context;
        this.checkable = checkable;
        this.mode = mode;
        if (items != null) {
            this.items = items;
        }
    }

    /**
     * Only read during binding, so cells already on screen keep their old tap behaviour until they
     * are rebound.
     */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.applock_file_grid_item, parent, false);
        return new FileGridViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final FileGridViewHolder gridHolder = (FileGridViewHolder) holder;

        final FileItem item = items.get(position);
        File album = item.mediaFile;
        // Mode 1 loads the preview as media, and mode 0 loads it by URI and shows the file icon;
        // any other mode leaves the image and the icon untouched.
        if (1 == mode) {
            boolean mediaFile = false;
            if (item.mode == 1) {
                mediaFile = FileLockHelper.isFolderMedia(context, item.file);
                // The background task runs only while the preview is still null; once it has set
                // mediaFile to the file, the refresh rebinds this cell and later binds skip the
                // task.
                if (item.mediaFile == null) {
                    // Use the item's own file as preview, then refresh this position on the UI thread
                    Task.callInBackground(new Callable<Void>() {
                        @Override
                        public Void call() throws Exception {
                            item.mediaFile = item.file;
                            return null;
                        }
                    }).continueWith(new Continuation<Void, Void>() {
                        @Override
                        public Void then(Task<Void> task) throws Exception {
                            notifyItemChanged(position);
                            return null;
                        }
                    }, Task.UI_THREAD_EXECUTOR);

                }
            } else if (item.mode == 0) {
                mediaFile = FileLockHelper.isMediaFile(album);
            }
            // Both paths cache only the source; the media path also decodes the image as a bitmap.
            if (mediaFile) {
                Glide
                        .with(context)
                        .load(album)
                        .asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(gridHolder.albumItem);
            } else {
                Glide.with(context)
                        .load(album).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(gridHolder.albumItem);
            }
            gridHolder.fileIcon.setVisibility(View.GONE);
        } else if (mode == 0) {
            File source = album;
            // A mode 1 item is previewed from its own file rather than from its stored preview
            // file.
            if (item.mode == 1) {
                source = item.file;
            }
            Glide.with(context)
                    .load(Uri.fromFile(source))
                    .into(gridHolder.albumItem);
            gridHolder.fileIcon.setVisibility(View.VISIBLE);
        }

        if (checkable) {
            if (selectable) {
                gridHolder.selectLayout.setVisibility(View.GONE);
                gridHolder.albumItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The listener is read at tap time; if none is set, the tap is dropped.
                        if (clickListener != null) {
                            clickListener.onItemAction(view, position, item);
                        }
                    }
                });
            } else {
                gridHolder.selectLayout.setVisibility(View.VISIBLE);
                gridHolder.albumItem.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Flipping the box fires the checked-change listener attached below, which
                        // updates the tint, the item and the selection listener.
                        boolean checked = gridHolder.checkBox.isChecked();
                        gridHolder.checkBox.setChecked(!checked);
                    }
                });
            }
        } else {
            // This branch does not set the overlay's visibility, so it keeps whatever the layout
            // or an earlier bind gave it.
            gridHolder.selectLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    boolean checked = gridHolder.checkBox.isChecked();
                    gridHolder.checkBox.setChecked(!checked);
                }
            });
            gridHolder.albumItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickListener != null) {
                        clickListener.onItemAction(view, position, item);
                    }
                }
            });
        }
        // Selected items are dimmed by multiplying their pixels with gray; for unselected items,
        // the filter is cleared so a tint left on a recycled view goes away.
        if (item.selected) {
            gridHolder.albumItem.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
        } else {
            gridHolder.albumItem.clearColorFilter();
        }
        // The old listener is cleared before setChecked. Otherwise a recycled holder's old
        // listener would write this item's state into the previous item. The new listener is
        // attached after the box is set, so it doesn't fire during the bind.
        gridHolder.checkBox.setOnCheckedChangeListener(null);
        gridHolder.checkBox.setChecked(item.selected);
        gridHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    gridHolder.albumItem.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
                } else {
                    gridHolder.albumItem.clearColorFilter();
                }
                // Writes the new state back to the item, so the tint and the checkbox are restored
                // correctly when this cell is rebound.
                item.selected = b;
                // The listener receives only the new checked value, not the position or the item.
                if (selectionListener != null) {
                    selectionListener.onVisibilityChanged(b);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null item list yields zero cells, so binding never reads it.
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    public void setClickListener(ViewCallback clickListener) {
        this.clickListener = clickListener;
    }

    public void setSelectionListener(VisibilityCallback selectionListener) {
        this.selectionListener = selectionListener;
    }

    public static class FileGridViewHolder extends RecyclerView.ViewHolder {

        ImageView albumItem;
        ImageView fileIcon;
        CheckBox checkBox;
        RelativeLayout selectLayout;

        public FileGridViewHolder(View itemView) {
            super(itemView);
            albumItem = (ImageView) itemView.findViewById(R.id.iv_album_item);
            fileIcon = (ImageView) itemView.findViewById(R.id.iv_file_icon);
            checkBox = (CheckBox) itemView.findViewById(R.id.ckb_image_select);
            selectLayout = (RelativeLayout) itemView.findViewById(R.id.ckb_select_layout);
        }
    }
}
