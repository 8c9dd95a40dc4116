/*
 * Drives the signing screen. init fills the abnormal-reason picker, either from the list cached in
 * UserData or by fetching it with the session id and prepending a normal entry.
 * sendSigningComplete builds a request from the session user's details and JPEG-compresses and
 * Base64-encodes each photo. It then sends the request and, on success, updates the cached order's
 * status. verifyCustomer checks a typed delivery location number against the loaded order. Every
 * method reads the shared UserData singleton, so a verify response must already be stored there.
 */
package com.belmevex.transportation.ui.signing;

import android.graphics.Bitmap;
import android.util.Base64;

import com.belmevex.transportation.R;
import com.belmevex.transportation.data.global.UserData;
import com.belmevex.transportation.data.network.model.request.SigningCompleteRequest;
import com.belmevex.transportation.data.network.model.response.Abnormal;
import com.belmevex.transportation.data.network.model.response.Order;
import com.belmevex.transportation.ui.base.BasePresenterImpl;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class SigningPresenterImpl extends BasePresenterImpl<ISigningView> implements ISigningPresenter {

    protected UserData userData;

    protected SigningPresenterImpl(ISigningView iView) {
        super(iView);
        userData = UserData.getInstance();
    }

    @Override
    public void init() {
        // A non-empty cached list skips the network; the fetched list is stored there, so later
        // calls reuse it.
        if (!userData.getAbnormals().isEmpty()) {
            iView.setDataAbnormalView(userData.getAbnormals());
        } else {
            dataManager.getNetworkHelper().requestGetAbnormal(userData.getVerifyResponse().getSESSIONID(), (abnormals, message) -> {
                // On a null list nothing is shown or cached, so the next init fetches again.
                if (abnormals != null) {
                    // Index 0 becomes the normal, no-abnormality choice with id -1, so every
                    // fetched reason sits after it.
                    abnormals.add(0, new Abnormal(-1, iView.getContext().getResources().getString(R.string.signing_normal_text)));
                    userData.setAbnormals(abnormals);
                    iView.setDataAbnormalView(userData.getAbnormals());
                }
            });
        }
    }

    @Override
    public void sendSigningComplete(String soNo, int arID, String contentAbnormaData, List<Bitmap> imageSigning) {
        SigningCompleteRequest request = new SigningCompleteRequest();
        request.setSesstionID(userData.getVerifyResponse().getSESSIONID());
        request.setDdNo(userData.getVerifyResponse().getID());
        request.setDdPhone(userData.getVerifyResponse().getDDPhone());
        request.setArID(arID);
        request.setContent(contentAbnormaData);
        request.setSoNo(soNo);
        // Encode image to base64
        List<String> imageBase64 = new ArrayList<>();
        for (Bitmap bitmap : imageSigning) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // The resource must parse as an integer from 0 to 100, as Bitmap.compress requires; it
            // is read again for each image.
            int quality = Integer.parseInt(iView.getContext().getResources().getString(R.string.quality_picture));
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
            byte[] byteArray = stream.toByteArray();
            // NO_WRAP keeps each encoded image on one line with no inserted line breaks.
            String base64Value = Base64.encodeToString(byteArray, Base64.NO_WRAP);
            imageBase64.add(base64Value);
        }

        request.setImages(imageBase64);

        iView.showProcessDialog();

        dataManager.getNetworkHelper().requestSigningComplete(request, (response, message) -> {
            if (response != null) {
                iView.signingSuccess();
                Order order = userData.getOrder(soNo);
                if (order != null){
                    // Any arID above zero means an abnormal reason was chosen; for example, arID 3
                    // gives status "10", while the normal entry's -1 gives "9".
                    if (request.getArID()>0){
                        order.setStatus("10");
                    }else {
                        order.setStatus("9");
                    }
                }
                iView.hideProcessDialog();
            } else {
                // On failure the order's cached status is left unchanged.
                iView.signingFail();
                iView.hideProcessDialog();
            }
        });
    }

    @Override
    public boolean verifyCustomer(String orderNo, String deliveryLocationNo) {
        // orderNo must match a loaded order, or this throws NullPointerException; the location
        // number must match exactly, case included.
        String orderLocationNo = userData.getOrder(orderNo).getDeliveryLocationNo();
        if (deliveryLocationNo.equals(orderLocationNo)) {
            return true;
        }else return false;
    }
}
