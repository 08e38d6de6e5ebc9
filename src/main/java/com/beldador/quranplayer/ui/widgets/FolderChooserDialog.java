/*
 * Browses the folder tree one level at a time. parentFolder is the folder on show and
 * parentContents holds its sorted sub-folders; contentsArray turns them into list rows, with a
 * leading ".." row when there is a parent. onCreateDialog starts from the "initial_path" argument,
 * onSelection moves up or down and refreshes the title and rows in place, and the positive button
 * passes the folder then shown to the callback. The dialog must come from the Builder, because
 * show and onCreateDialog both read its arguments.
 */
package com.beldador.quranplayer.ui.widgets;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.beldador.quranplayer.R;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;

/**
 * Lets the user pick a folder: it lists the sub-folders of the current folder, a click opens one,
 * ".." goes up, and the choose button hands the current folder to the callback.
 */
public class FolderChooserDialog extends DialogFragment implements MaterialDialog.ListCallback {

    public interface FolderCallback {
        void onFolderSelected(FolderChooserDialog dialog, File folder);
    }

    private static final String UP = "..";

    private File parentFolder;
    private File[] parentContents;
    /**
     * The choose button calls this, so setCallback must run before the user can press that button.
     */
    private FolderCallback callback;

    public void setCallback(FolderCallback callback) {
        this.callback = callback;
    }

    public void show(AppCompatActivity activity) {
        // Reads the tag that the Builder stored, so a dialog made without the Builder has no
        // arguments here to read.
        show(activity.getSupportFragmentManager(), getArguments().getString("tag"));
    }

    private boolean canGoUp() {
        return parentFolder.getParentFile() != null;
    }

    private File[] listFolders() {
        File[] folders = parentFolder.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return file.isDirectory();
            }
        });
        // listFiles returns null when the folder can't be read or is not a directory; that case is
        // shown as a folder with no sub-folders.
        if (folders == null) {
            return new File[0];
        }
        Arrays.sort(folders);
        return folders;
    }

    private String[] contentsArray() {
        // Example: for a folder that has a parent and the sub-folders a and b, the rows are "..",
        // "a" and "b", and row 1 maps to parentContents[0].
        int offset = canGoUp() ? 1 : 0;
        String[] names = new String[parentContents.length + offset];
        if (offset == 1) {
            names[0] = UP;
        }
        for (int n = 0; n < parentContents.length; n++) {
            names[n + offset] = parentContents[n].getName();
        }
        return names;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // This runs only when no folder is held yet, so calling onCreateDialog again on the same
        // instance reopens the folder that was last shown.
        if (parentFolder == null) {
            parentFolder = new File(getArguments().getString("initial_path"));
        }
        parentContents = listFolders();
        return new MaterialDialog.Builder(getActivity())
                .title(parentFolder.getAbsolutePath())
                .items(contentsArray())
                .itemsCallback(this)
                .autoDismiss(false)
                .positiveText(getArguments().getInt("choose_label"))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // autoDismiss is off, so the dialog closes only here, just before the
                        // chosen folder is handed to the callback.
                        dialog.dismiss();
                        callback.onFolderSelected(FolderChooserDialog.this, parentFolder);
                    }
                })
                .build();
    }

    @Override
    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
        // Row 0 is ".." only when canGoUp is true; otherwise the rows line up one to one with
        // parentContents.
        if (canGoUp() && position == 0) {
            parentFolder = parentFolder.getParentFile();
        } else {
            parentFolder = parentContents[canGoUp() ? position - 1 : position];
        }
        // The folder is read again from disk after every move, so folders created in the meantime
        // show up.
        parentContents = listFolders();
        dialog.setTitle(parentFolder.getAbsolutePath());
        dialog.setItems(contentsArray());
    }

    public static class Builder {
        private int chooseLabel = R.string.md_choose_label;
        private String tag;

        public Builder(AppCompatActivity context) {
        }

        public Builder chooseLabel(int chooseLabel) {
            this.chooseLabel = chooseLabel;
            return this;
        }

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        public FolderChooserDialog build() {
            Bundle args = new Bundle();
            // Browsing always starts at the root of external storage.
            args.putString("initial_path", Environment.getExternalStorageDirectory().getAbsolutePath());
            args.putInt("choose_label", chooseLabel);
            args.putString("tag", tag);
            FolderChooserDialog dialog = new FolderChooserDialog();
            dialog.setArguments(args);
            return dialog;
        }
    }
}
