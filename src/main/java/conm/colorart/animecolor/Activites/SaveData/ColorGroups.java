package conm.colorart.animecolor.Activites.SaveData;

import android.graphics.Bitmap;

import java.util.ArrayList;

/**
 * Hands the finished picture and its colour groups from the colouring screen to the save screen.
 * groups holds each group's "x:y" points and titles the group colours, at the same index.
 */
public class ColorGroups {
    public static Bitmap bitmap;
    public static ArrayList<ArrayList<String>> groups;
    public static ArrayList<String> titles;
}
