/*
 * Shows the preference screen from R.xml.preferences and lets the user pick the folder stored
 * under the download_path key. onCreate builds a folder chooser dialog and fills the preference
 * summary from the saved path. A click on the preference opens the dialog. onFolderSelected then
 * writes the chosen absolute path to the default shared preferences and to the summary. The host
 * activity is captured in onAttach and must be set before onCreate, because the dialog builder,
 * the preference read and the dialog show all use it.
 */
package com.beldador.quranplayer.ui;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.ButterKnife;

import com.beldador.quranplayer.R;
import com.beldador.quranplayer.ui.widgets.FolderChooserDialog;

import java.io.File;

public class DownloadPathFragment extends PreferenceFragment implements FolderChooserDialog.FolderCallback {

    /**
     * Activity this fragment is attached to. attachHost casts it, so a host that is not an
     * AppCompatActivity fails there.
     */
    private AppCompatActivity host;

    private FolderChooserDialog folderPicker;
    private FolderChooserDialog.Builder folderPickerBuilder;
    private Preference downloadPathPreference;

    public static DownloadPathFragment newInstance() {
        return new DownloadPathFragment();
    }

    /**
     * Reached from whichever onAttach overload handles the current API level, so the host is
     * stored once per attach.
     */
    protected void attachHost(Context context) {
        host = (AppCompatActivity) context;
    }

    @Override
    public void onFolderSelected(FolderChooserDialog picker, File folder) {
        // The summary and the stored value use the same absolute path. The key comes from the
        // preference itself, so both stay in step.
        downloadPathPreference.setSummary(folder.getAbsolutePath());

        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(host).edit();
        editor.putString(downloadPathPreference.getKey(), folder.getAbsolutePath());
        // commit writes synchronously, so the path is stored before this method returns.
        editor.commit();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // onAttach(Context) is not called before API 23
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
            attachHost(activity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attachHost(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);

        // download path preference
        folderPickerBuilder =
                new FolderChooserDialog
                        .Builder(host)
                        .chooseLabel(R.string.md_choose_label)
                        .tag("optional-identifier");
        folderPicker = folderPickerBuilder.build();
        folderPicker.setCallback(this);

        // The preferences XML must define a preference keyed download_path, since the calls below
        // use it without a null check.
        downloadPathPreference = findPreference("download_path");

        // Shows the stored path, or an empty string when none has been saved yet.
        downloadPathPreference.setSummary(PreferenceManager.getDefaultSharedPreferences(host)
                .getString("download_path", ""));
        // The public Music directory becomes the default value; the summary set above comes from
        // storage and is not changed by this.
        downloadPathPreference.setDefaultValue(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath());

        downloadPathPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                folderPicker.show(host);
                // Returning true marks the click as handled.
                return true;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
