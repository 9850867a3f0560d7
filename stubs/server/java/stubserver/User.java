// Stand-in for the app's back end (stub server): a registered user and their store profile.
package stubserver;

/** A customer account; id is the app's userId / customerId. password holds a hash. */
public final class User {
    public int id;
    public String phone, password, token;
    public String storeName, storeType, storeAddr, contacts, contactInfo;
    public int storeTypeId;
    /** The branch store the shop orders from, and its region. */
    public int storeId;
    public String county;
    /** The sales manager assigned at registration (0 / null if none). */
    public int saleId;
    public String saleName, salePhone;
    public String headPicture;
}
