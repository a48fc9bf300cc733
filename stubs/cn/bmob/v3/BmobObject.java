// Stand-in for Bmob's BmobObject: a row kept in the local store.
package cn.bmob.v3;

import cn.bmob.v3.listener.SaveListener;
import cn.bmob.v3.listener.UpdateListener;

/**
 * Unlike Bmob's class, this one has no createdAt, updatedAt or ACL fields.
 */
public class BmobObject {
    private String objectId;

    public String getObjectId() {
        return objectId;
    }

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }

    public void save(SaveListener<String> listener) {
        BmobStore.save(this, listener);
    }

    public void update(String objectId, UpdateListener listener) {
        BmobStore.update(this, objectId, listener);
    }

    public void delete(UpdateListener listener) {
        BmobStore.delete(this, listener);
    }
}
