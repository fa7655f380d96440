/*
 * Shows a frameless popup with a party's image. It closes on an outside touch, on the close
 * button, or after opening the party's details from the image. newInstance stores the Party in the
 * fragment arguments, onCreate reads it back, and onCreateView loads its pop image into photoView
 * through AsyncImage.
 */
package com.garbetix.vision.frag;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.garbetix.vision.MainActivity;
import com.garbetix.vision.R;
import com.garbetix.vision.model.Party;
import com.garbetix.vision.util.AsyncImage;

public class PartyDialog extends DialogFragment {

    @Bind(R.id.iv_photo)
    ImageView photoView;

    private Party party = null;

    public static PartyDialog newInstance(Party party) {
        PartyDialog dialog = new PartyDialog();
        Bundle args = new Bundle();
        args.putParcelable("party", party);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments survive when the system recreates the dialog.
        party = getArguments().getParcelable("party");
        // setStyle has to run here, before onCreateDialog builds the dialog, for the no-frame
        // style and LoadingDialog theme to apply.
        setStyle(STYLE_NO_FRAME, R.style.LoadingDialog);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(true);

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.party_dialog, container, false);
        ButterKnife.bind(this, rootView);
        AsyncImage.loadPhoto(getContext(), party.getPopImageHref(), photoView);
        return rootView;
    }

    @OnClick(R.id.btn_close)
    void closeDialog() {
        // dismissAllowingStateLoss avoids the IllegalStateException a plain dismiss throws once
        // the host has saved its state.
        dismissAllowingStateLoss();
    }

    @OnClick(R.id.iv_photo)
    void viewDetail() {
        // Navigation to the party details runs first, then the dialog closes.
        MainActivity.onPartyClick(getActivity(), party);
        dismissAllowingStateLoss();
    }
}
