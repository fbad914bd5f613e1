package zenrefen.testbest.com.testbestvideo.view;

public interface IOrderView {
    //预约类型
    String ORDER_TYPE_RESERVE = "1";
    //下单类型
    String ORDER_TYPE_UNRESERVE = "2";
    /**
     * Success reports the class id along with its order type string.
     */
    void orderSucessfull(String classid,String orderType);
    void orderFailt(String orderType);
}
