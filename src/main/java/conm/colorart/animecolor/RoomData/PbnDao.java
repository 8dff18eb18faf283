/*
 * Looks up, inserts and deletes Pbn rows keyed by their id; PbnDaoImpl implements it.
 */
package conm.colorart.animecolor.RoomData;

public interface PbnDao {
    public Pbn findById(String id);

    void insert(Pbn pbn);

    public void deleteById(String id);

}
