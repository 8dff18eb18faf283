/*
 * Converts fill progress to and from two strings: per-cell flags as rows joined by ";" with cells
 * joined by ",", and per-group counts joined by ",". For example [[true,false],[true]] becomes
 * "true,false;true", and getFlags rebuilds the same lists from it.
 */
package conm.colorart.animecolor.data;

import android.util.Log;

import java.util.ArrayList;

public class ProgressData {
    public String flags;
    public String groupCheck;

    public ArrayList<ArrayList<Boolean>> getFlags() {

        // flags must not be null. An empty string still yields one row holding a single false,
        // because split returns the whole string when nothing matches.
        String[] rows = this.flags.split(";");
        String[][] numbers = new String[rows.length][];

        for (int i = 0; i < rows.length; i++) {
            numbers[i] = rows[i].split(",");
        }

        ArrayList<ArrayList<Boolean>> rs = new ArrayList<>();

        for (int i = 0; i < numbers.length; i++) {
            ArrayList<Boolean> row = new ArrayList<>();
            for (int j = 0; j < numbers[i].length; j++) {
                // Boolean.valueOf gives true only for "true" in any letter case; every other text
                // becomes false.
                row.add(Boolean.valueOf(numbers[i][j]));
            }
            rs.add(row);
        }

        return rs;
    }

    public void setFlags(ArrayList<ArrayList<Boolean>> flags, boolean isDebug) {

        String rs = "";

        // Empty rows do not survive a round trip: [[true],[]] becomes "true;", and split drops the
        // trailing empty part, so reading it back gives one row.
        for (int i = 0; i < flags.size(); i++) {
            for (int j = 0; j < flags.get(i).size(); j++) {
                String separator = j == flags.get(i).size() - 1 ? "" : ",";
                rs += flags.get(i).get(j) + separator;
            }
            String separator = i == flags.size() - 1 ? "" : ";";
            rs += separator;
        }

        this.flags = rs;

        if (isDebug) {
            Log.e("Database", "Flag:" + this.flags);
        }

    }

    public void setGroupCheck(int[] groupCheck, boolean isDebug) {
        String rs = "";
        for (int i = 0; i < groupCheck.length; i++) {
            String separator = i == groupCheck.length - 1 ? "" : ",";
            rs += groupCheck[i] + separator;
        }

        this.groupCheck = rs;

        if (isDebug) {
            Log.e("Database", "GroupCheck:" + this.groupCheck);
        }

    }

    public int[] getGroupCheck() {
        // An empty array is written as an empty string, and reading that back makes
        // Integer.parseInt throw NumberFormatException.
        String[] counts = this.groupCheck.split(",");
        int[] rs = new int[counts.length];


        for (int i = 0; i < counts.length; i++) {
            rs[i] = Integer.parseInt(counts[i]);
        }


        return rs;
    }

}
