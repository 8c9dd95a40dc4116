/*
 * Callbacks the signing presenter uses to fill the abnormal-type choices and to report whether a
 * submitted signing succeeded or failed.
 */
package com.belmevex.transportation.ui.signing;

import com.belmevex.transportation.data.network.model.response.Abnormal;
import com.belmevex.transportation.ui.base.IBaseView;

import java.util.List;

public interface ISigningView extends IBaseView {
    void setDataAbnormalView(List<Abnormal> abnormals);
    void signingSuccess();
    void signingFail();
}
