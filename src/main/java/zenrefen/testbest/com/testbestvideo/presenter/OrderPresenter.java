/*
 * Places an order for a class for a student and reports the outcome to the IOrderView. classid and
 * type are final so the asynchronous callbacks can pass them back, which tells the view which
 * class was ordered and which type failed. Neither the response entity nor the error message is
 * forwarded.
 */
package zenrefen.testbest.com.testbestvideo.presenter;

import android.content.Context;

import zenrefen.testbest.com.testbestvideo.base.BasePresenter;
import zenrefen.testbest.com.testbestvideo.entity.OrderEntity;
import zenrefen.testbest.com.testbestvideo.interactor.OrderInteractor;
import zenrefen.testbest.com.testbestvideo.net.RequestListener;
import zenrefen.testbest.com.testbestvideo.view.IOrderView;

public class OrderPresenter extends BasePresenter {

    private Context mContext;
    private IOrderView mView;
    private OrderInteractor mInteractor;
    public OrderPresenter(Context context,IOrderView view){
        this.mContext = context;
        this.mView = view;
        mInteractor = new OrderInteractor();
    }

    @Override
    public void onPresenterDestroy() {

    }

    public void loadData(final String classid,int studentid,final String type){
        mInteractor.loadData(classid, studentid, type, mContext,new RequestListener<OrderEntity>() {
            @Override
            public void onSucess(OrderEntity orderEntity, String tag) {
                mView.orderSucessfull(classid,type);
            }

            @Override
            public void onFailt(String errmsg, String tag) {
                mView.orderFailt(type);
            }
        });
    }
}
