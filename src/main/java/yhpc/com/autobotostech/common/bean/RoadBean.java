/*
 * Holds a single int id, given by the one-argument constructor or the setter; the no-argument
 * constructor leaves it 0.
 */
package yhpc.com.autobotostech.common.bean;

public class RoadBean {
    
    public RoadBean(int id) {
        this.id = id;
    }
    
    public RoadBean() {
    }
    
    /**
     * id : 11
     */
    private int id;
    
    public int getId() {
        return id;
    }
    
    public void setId(int id) {
        this.id = id;
    }
}
