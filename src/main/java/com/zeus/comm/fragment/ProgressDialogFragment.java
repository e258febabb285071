/*
 * Presents a frameless dialog whose content is the progress_fragment layout, and exposes its
 * circular progress view so callers can update it. The field is set in onViewCreated, so it stays
 * null until the dialog's view exists.
 */
package com.zeus.comm.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.res.Ids;
import com.mxfinger.magic.R;

import com.zeus.comm.widgets.CircleProgressView;

public class ProgressDialogFragment extends DialogFragment {

    public CircleProgressView progressView;

    /**
     * 去掉边框
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A transparent window background removes the default dialog frame and leaves only the
        // layout visible.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent ignores the layout root's own layout params.
        return LayoutInflater.from(requireContext()).inflate(R.layout.progress_fragment, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progressView = view.findViewById(Ids.progress);
    }
}
