/*
 * Order-screen presenter type. It adds no methods beyond IBasePresenter, whose init the order
 * screen calls.
 */
package com.belmevex.transportation.ui.order;

import com.belmevex.transportation.ui.base.IBasePresenter;

public interface IOrderPresenter extends IBasePresenter {

}
