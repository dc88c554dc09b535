/*
 * Holds static state shared between screens: the folder name for saved photos and a list of image
 * paths that listAllImages fills from one folder. The list is process-wide, so every screen sees
 * the same contents.
 */
package shimmer.photo.effect.citadel.Glob;

import java.io.File;
import java.util.ArrayList;

/**
 * The folder under external storage that saved photos go to, and the list of saved photos that
 * My Creation shows.
 */
public class Globals {
    public static String Edit_Folder_name = "Shimmer Photo Effect";
    /**
     * listAllImages only ever appends here, so a caller that scans the same folder twice must
     * clear the list first or each path appears twice.
     */
    public static ArrayList<String> IMAGEALLARY = new ArrayList<>();

    /**
     * Adds the path of every jpg, jpeg or png file directly in folder to IMAGEALLARY. A folder that
     * does not exist yet adds nothing.
     */
    public static void listAllImages(File folder) {
        File[] files = folder.listFiles();
        // listFiles gives null when the folder is missing, is not a directory, or cannot be read.
        if (files == null) {
            return;
        }
        for (File file : files) {
            // Lower-casing first lets "IMG.JPG" match the ".jpg" test.
            String name = file.getName().toLowerCase();
            if (file.isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png"))) {
                IMAGEALLARY.add(file.getAbsolutePath());
            }
        }
    }
}
