/*
 * Presenter contract for the splash screen; it adds nothing to the base presenter's methods.
 */
package com.belmevex.transportation.ui.splash;

import com.belmevex.transportation.ui.base.IBasePresenter;

public interface ISplashPresenter extends IBasePresenter {

}
