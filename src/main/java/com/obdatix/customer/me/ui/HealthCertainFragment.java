/*
 * Shows, replaces and deletes the health certificate, driven by HealthCertPresenter, which is
 * given the fragment's arguments. task() runs after the views are bound and leads to showView,
 * which picks the placeholder or the loaded image and sets the buttons to match. Uploading goes
 * through a chooser dialog. The camera or gallery result is forwarded by the host activity into
 * onActivityResult and on to the presenter. Deleting asks for confirmation first.
 */
package com.obdatix.customer.me.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdatix.customer.me.R;
import com.obdatix.customer.me.contract.HealthCertContract;
import com.obdatix.customer.me.presenter.HealthCertPresenter;
import com.obdatix.lib.base.mvp.AbsFragment;
import com.obdatix.lib.qtsrouterapi.route.builder.RouteBuilder;
import com.quanovan.qimageloader.ImageLoaderProvider;

/**
 * The user's health certificate: shows it, uploads a new one (camera or gallery, chosen in a
 * dialog) and deletes it.
 */
public class HealthCertainFragment extends AbsFragment<HealthCertContract.Presenter> implements HealthCertContract.View {

    /**
     * The request codes HealthCertPresenter starts the camera and the gallery with.
     */
    private static final int REQUEST_CAMERA = 102;
    /**
     * Results are matched against these codes; a result with any other code is ignored.
     */
    private static final int REQUEST_GALLERY = 103;

    private ImageView certImage;
    private TextView submitButton;
    private TextView deleteButton;
    /**
     * Built on the first submit click and reused after that.
     */
    private Dialog chooseDialog;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are the ones the host activity set from its own extras.
        new HealthCertPresenter(this, getArguments());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.me_fragment_health_cert, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        certImage = view.findViewById(R.id.iv_health_cert);
        submitButton = view.findViewById(R.id.btn_health_submit);
        deleteButton = view.findViewById(R.id.tv_health_delete);
        view.findViewById(R.id.iv_back).setOnClickListener(new HealthCertainBackListener(this));
        submitButton.setOnClickListener(new HealthCertainSubmitListener(this));
        // Deleting needs a confirmation; cancel does nothing.
        deleteButton.setOnClickListener(v -> new AlertDialog.Builder(getActivity())
                .setMessage("确定删除健康证吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("删除", (dialog, which) -> presenter.deleteHealthCert())
                .show());
        presenter.task();
    }

    @Override
    public void showView(Uri uri, boolean empty) {
        // With empty set, the placeholder drawable is used; otherwise the uri is loaded into the
        // view.
        if (empty) {
            certImage.setImageResource(R.drawable.me_health_no_bg);
        } else {
            ImageLoaderProvider.getLoader().displayImage(certImage, uri);
        }
        // For example, empty true gives "上传健康证" and no delete button, while false gives "重新上传"
        // with delete shown.
        submitButton.setText(empty ? "上传健康证" : "重新上传");
        deleteButton.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    final void onBackClick(View view) {
        // Closes the host activity, not just this fragment.
        getActivity().finish();
    }

    /**
     * Offers the camera, the gallery, and how to get a certificate.
     */
    final void onSubmitClick(View view) {
        // Built once. The four handlers below can only fire from this dialog's views, so
        // chooseDialog is set whenever they run.
        if (chooseDialog == null) {
            View content = LayoutInflater.from(getActivity()).inflate(R.layout.me_dialog_health_choose, null);
            content.findViewById(R.id.tv_choose_camera).setOnClickListener(new HealthCertainHeaderListener(this));
            content.findViewById(R.id.tv_choose_gallery).setOnClickListener(new HealthCertainFooterListener(this));
            content.findViewById(R.id.tv_choose_detail).setOnClickListener(new HealthCertainDetailListener(this));
            content.findViewById(R.id.tv_choose_cancel).setOnClickListener(new HealthCertainCancelListener(this));
            chooseDialog = new Dialog(getActivity(), R.style.TranslucentDialog);
            chooseDialog.setContentView(content);
        }
        chooseDialog.show();
    }

    final void onHeaderClick(View view) {
        // Each choice dismisses the dialog before asking the presenter for the camera or gallery.
        chooseDialog.dismiss();
        presenter.takePhoto();
    }

    final void onFooterClick(View view) {
        chooseDialog.dismiss();
        presenter.takePhotoInLocal();
    }

    final void onDetailClick(View view) {
        chooseDialog.dismiss();
        RouteBuilder.newInstance("/me/health_cert_know_more").navigation(getActivity());
    }

    final void onCancelClick(View view) {
        chooseDialog.dismiss();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not OK, such as a cancelled pick, are dropped.
        if (resultCode != android.app.Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CAMERA) {
            presenter.takePhotoCallBack();
        } else if (requestCode == REQUEST_GALLERY) {
            // Only the gallery result passes the returned data on.
            presenter.takePhotoInLocalCallBack(data);
        }
    }
}
