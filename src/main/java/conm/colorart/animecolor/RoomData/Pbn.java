/*
 * Plain data holder for one PBN row, with a getter and a setter for each column. PbnDaoImpl copies
 * the fields to and from the table through these accessors.
 */
package conm.colorart.animecolor.RoomData;

public class Pbn {
    /**
     * This maps to the primary key, which is a TEXT NOT NULL column, so it must be set before
     * insert.
     */
    private String pbnId;

    private String pbnFlag;

    private String pbnBlock;

    private String pbnStatus;


    public String getPbnId() {
        return pbnId;
    }

    public void setPbnId(String pbnId) {
        this.pbnId = pbnId;
    }

    public String getPbnFlag() {
        return pbnFlag;
    }

    public void setPbnFlag(String pbnFlag) {
        this.pbnFlag = pbnFlag;
    }

    public String getPbnBlock() {
        return pbnBlock;
    }

    public void setPbnBlock(String pbnBlock) {
        this.pbnBlock = pbnBlock;
    }

    public String getPbnStatus() {
        return pbnStatus;
    }

    public void setPbnStatus(String pbnStatus) {
        this.pbnStatus = pbnStatus;
    }
}
