/*
 * Binds a list of folder entries into a RecyclerView, one inflated row per entry, showing a cover
 * image, a name and a child count. The mode passed at construction picks how Glide loads the cover
 * and whether the file icon shows. Row taps go to a listener along with the position and folder,
 * and the listener can be set at any time because it is read on each click.
 */
package com.taldario.filelock.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taldario.locker.R;
import com.taldario.common.ViewCallback;
import com.taldario.filelock.anim.FileLockHelper;
import com.taldario.filelock.g.model.FolderInfo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.io.File;
import java.util.List;

public class FileDirectoryAdapter extends RecyclerView.Adapter {

    /**
     * Read when a row is tapped, not when it is bound, so a listener set after binding still
     * receives clicks; while it is null, taps are ignored.
     */
    private ViewCallback listener;
    private List<FolderInfo> items;
    private Context context;
    /**
     * A value of 1 loads covers as media previews and hides the file icon, and 0 loads the cover
     * file by URI and shows the icon; any other value leaves both views as they were.
     */
    private int mode;

    public FileDirectoryAdapter(Context context, int mode, List<FolderInfo> items) {
        this.context = context;
        this.mode = mode;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.applock_file_directory_item, parent, false);
        return new DirectoryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        DirectoryViewHolder folderHolder = (DirectoryViewHolder) holder;
        final FolderInfo folder = items.get(position);
        File album = folder.coverFile;
        if (1 == mode) {
            boolean mediaFile = false;
            // A type 1 entry is checked through its first file and a type 0 entry through the
            // cover file itself; entries of any other type stay non-media.
            if (folder.type == 1) {
                mediaFile = FileLockHelper.isFolderMedia(context, folder.firstFile);
            } else if (folder.type == 0) {
                mediaFile = FileLockHelper.isMediaFile(album);
            }
            // Media covers are decoded as a bitmap with only the source cached, while other covers
            // cache all sizes; both first show a thumbnail at 60% of full size.
            if (mediaFile) {
                Glide
                        .with(context)
                        .load(album)
                        .asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).thumbnail(0.6f).into(folderHolder.albumCover);
            } else {
                Glide.with(context)
                        .load(album).thumbnail(0.6f).diskCacheStrategy(DiskCacheStrategy.ALL).into(folderHolder.albumCover);
            }
            folderHolder.fileIcon.setVisibility(View.GONE);
        } else if (mode == 0) {
            Glide.with(context)
                    .load(Uri.fromFile(album))
                    .into(folderHolder.albumCover);
            folderHolder.fileIcon.setVisibility(View.VISIBLE);
        }
        folderHolder.nameText.setText(folder.name);
        List fileItems = folder.items;
        // A null item list leaves the count text unchanged; for example, a folder with five files
        // shows (5).
        if (fileItems != null) {
            folderHolder.countText.setText("(" + fileItems.size() + ")");
        }
        folderHolder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onItemAction(view, position, folder);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        if (items == null) {
            return 0;
        }
        return items.size();
    }

    public void setListener(ViewCallback listener) {
        this.listener = listener;
    }

    public static class DirectoryViewHolder extends RecyclerView.ViewHolder {

        ImageView albumCover;
        ImageView fileIcon;
        LinearLayout rootLayout;
        TextView nameText;
        TextView countText;

        public DirectoryViewHolder(View itemView) {
            super(itemView);
            albumCover = (ImageView) itemView.findViewById(R.id.iv_album_cover);
            fileIcon = (ImageView) itemView.findViewById(R.id.iv_file_icon);
            rootLayout = (LinearLayout) itemView.findViewById(R.id.ll_root);
            nameText = (TextView) itemView.findViewById(R.id.tv_directory_name);
            countText = (TextView) itemView.findViewById(R.id.tv_child_count);
        }
    }
}
