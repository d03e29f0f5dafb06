/*
 * A single-choice dialog over sounds that the caller supplies through Callback, which also reads
 * and stores the current choice. It must be opened with showExpanded, since onCreateDialog and
 * choose use the callback that showExpanded sets. Each tap stops any playing sound first. A tap on
 * the picker entry opens the system audio chooser, and its result is stored, played and closes the
 * dialog.
 */
package com.telvimex.ramazan_imsakiye;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

/**
 * Lists the sounds with the current one marked. A tap makes a sound current and plays it;
 * "select other" asks for the storage permission first, then lets the user pick an audio file.
 */
public class SoundChooser extends DialogFragment {

    /**
     * Request code that onActivityResult matches to the audio chooser.
     */
    private static final int REQUEST_PICK_SOUND = 1;

    public interface Callback {
        void setCurrent(String current);

        List<Sounds.Sound> getSounds();

        String getCurrent();
    }

    private Callback callback;

    public void showExpanded(FragmentManager fragmentManager, Callback callback) {
        this.callback = callback;
        show(fragmentManager, "SoundChooser");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final List<Sounds.Sound> sounds = callback.getSounds();
        String[] names = new String[sounds.size()];
        // Stays -1, leaving no item checked, when no sound matches the current one.
        int checked = -1;
        for (int i = 0; i < names.length; i++) {
            names[i] = sounds.get(i).name;
            if (sounds.get(i).equals(callback.getCurrent())) {
                checked = i;
            }
        }
        return new AlertDialog.Builder(requireActivity())
                .setSingleChoiceItems(names, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialog stays open after a tap, so several sounds can be previewed in
                        // turn.
                        choose(sounds.get(which).uri);
                    }
                })
                .setPositiveButton("Tamam", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // OK only stops the preview; the choice was already stored when it was
                        // tapped.
                        MediaPlayerHolder.mStop();
                    }
                })
                .create();
    }

    private void choose(String uri) {
        MediaPlayerHolder.mStop();
        if (uri.equals(Sounds.soundItem_picker)) {
            PermissionUtils permissionUtils = PermissionUtils.get(requireActivity());
            // The chooser opens only when pStorage is set. Otherwise needStorage is called and
            // nothing is chosen on this tap.
            if (permissionUtils.pStorage) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("audio/*");
                startActivityForResult(intent, REQUEST_PICK_SOUND);
            } else {
                permissionUtils.needStorage(requireActivity());
            }
            return;
        }
        callback.setCurrent(uri);
        // The silent entry is stored but not played.
        if (!uri.equals(Sounds.soundItem_silent)) {
            MediaPlayerHolder.mPlay(requireActivity(), uri);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one without data, leaves the current sound and the dialog
        // unchanged.
        if (requestCode == REQUEST_PICK_SOUND && resultCode == Activity.RESULT_OK && data != null) {
            Uri uri = data.getData();
            callback.setCurrent(uri.toString());
            MediaPlayerHolder.mPlay(requireActivity(), uri.toString());
            dismiss();
        }
    }
}
