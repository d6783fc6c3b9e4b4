/*
 * Immutable holder of an order's fields: all are final Strings set once in the constructor and
 * read through getters, with no checks for null or empty values.
 */
package baxa.channel.sdk.bean;

/**
 * The game's side of a vivo order: the fields that go into its signature.
 */
public class OrderBean {
    private final String cpOrderNumber;
    private final String extInfo;
    private final String notifyUrl;
    /**
     * Kept as text, so its unit is whatever the caller passes.
     */
    private final String orderAmount;
    private final String productDesc;
    private final String productName;

    public OrderBean(String cpOrderNumber, String extInfo, String notifyUrl, String orderAmount,
                     String productDesc, String productName) {
        this.cpOrderNumber = cpOrderNumber;
        this.extInfo = extInfo;
        this.notifyUrl = notifyUrl;
        this.orderAmount = orderAmount;
        this.productDesc = productDesc;
        this.productName = productName;
    }

    public String getCpOrderNumber() {
        return cpOrderNumber;
    }

    public String getExtInfo() {
        return extInfo;
    }

    public String getNotifyUrl() {
        return notifyUrl;
    }

    public String getOrderAmount() {
        return orderAmount;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getProductName() {
        return productName;
    }

    @Override
    public String toString() {
        // Prints every field as name=value inside braces, for example OrderBean{cpOrderNumber=42,
        // extInfo=null, ...}.
        return "OrderBean{cpOrderNumber=" + cpOrderNumber + ", extInfo=" + extInfo + ", notifyUrl=" + notifyUrl
                + ", orderAmount=" + orderAmount + ", productDesc=" + productDesc + ", productName=" + productName + "}";
    }
}
