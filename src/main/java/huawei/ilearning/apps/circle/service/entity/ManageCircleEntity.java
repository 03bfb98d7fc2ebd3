/*
 * Result entity that records which list position an operation code applied to.
 */
package huawei.ilearning.apps.circle.service.entity;

import com.huawei.it.ilearning.libray.http.entity.ResultEntity;

public class ManageCircleEntity extends ResultEntity {
    
    public int position;
    public int operation;
    
    @Override
    public String toString() {
        return "ManageCircleEntity [position=" + position + ", operation=" + operation + "]";
    }
    

}
