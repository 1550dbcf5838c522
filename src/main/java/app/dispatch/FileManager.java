/*
 * Manages files inside one fixed subfolder of the app's internal files directory. The constructor
 * makes sure that base folder exists. Most methods build their path from getBaseFolderPath plus a
 * folder name and, where given, a file name, joined with slashes. The save methods create the
 * subfolder on demand before writing a raw stream or a PNG bitmap, and deleteFolder removes a
 * subfolder with everything in it.
 */
package app.dispatch;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileManager {
    public Context context;

    public FileManager(Context context) {
        this.context = context;
        File baseFolder = new File(getBaseFolderPath());
        if (!baseFolder.exists()) {
            Logger.debug("Core_MoEFileManager createBaseFolderIfRequired() : MoEngage base folder does not exist. Will create it.");
            // mkdir creates only the last path element, which is enough here because getFilesDir
            // returns an existing directory.
            baseFolder.mkdir();
        } else {
            Logger.debug("Core_MoEFileManager createBaseFolderIfRequired() : MoEngage base folder exists. Need not create another one.");
        }
    }

    public final String getBaseFolderPath() {
        return context.getFilesDir().getAbsolutePath() + "/moengage";
    }

    public boolean createFolder(String folderName) {
        // Returns false when the folder already exists or cannot be made; the save methods call it
        // only after doesDirectoryExist returns false.
        return new File(getBaseFolderPath() + "/" + folderName).mkdir();
    }

    public final void deleteRecursively(File fileOrDirectory) {
        // listFiles returns null for a plain file or an unreadable directory, and the path itself
        // is then deleted directly. For a directory, children go first because File.delete removes
        // a directory only when it is empty.
        File[] files = fileOrDirectory.listFiles();
        if (null == files) {
            fileOrDirectory.delete();
            return;
        }
        for (File child : files) {
            if(child.isDirectory()) {
                deleteRecursively(child);
            } else {
                child.delete();
            }
        }
        fileOrDirectory.delete();
    }

    public void deleteFolder(String folderName){
        File file = new File(getBaseFolderPath() + "/" + folderName);
        deleteRecursively(file);
    }

    public boolean doesDirectoryExist(String folderName) {
        try {
            File folder = new File(getBaseFolderPath() + "/" + folderName);
            // exists() is also true for a plain file of that name, so a file in the folder's place
            // counts as present.
            return folder.exists();
        } catch (Exception e) {
            Logger.error("Core_MoEFileManager doesDirectoryExists() : Directory with name " + folderName + " does not exist.");
            return false;
        }
    }

    public boolean doesFileExist(String folderName, String fileName) {
        File folder = new File(getBaseFolderPath() + "/" + folderName + "/" + fileName);
        return folder.exists();
    }

    public String getFilePath(String folderName, String fileName) {
        // Only builds the path; it does not check that the file exists.
        return new File(getBaseFolderPath() + "/" + folderName + "/" + fileName).getAbsolutePath();
    }

    /**
     * Stores the gif on disk.
     *
     * @param folderName Base folder name.
     * @param fileName   Name of the file.
     * @param input      InputStream
     * @return The file object, or null on failure.
     */
    public File saveGif2(String folderName, String fileName, InputStream input) {
        try {
            if (!doesDirectoryExist(folderName)) {
                createFolder(folderName);
            }
            int bytesRead;
            byte[] buffer = new byte[1024];
            File file = new File(getBaseFolderPath() + "/" + folderName + "/" + fileName);

            FileOutputStream fos = new FileOutputStream(file);
            // Copies in 1024-byte chunks until read returns -1 at end of stream. An existing file
            // with the same name is overwritten, and any exception makes the method return null.
            while ((bytesRead = input.read(buffer)) > 0) {
                fos.write(buffer, 0, bytesRead);
            }
            fos.close();
            return file;
        } catch (Exception e) {
            Logger.errorWithThrowable("Core_MoEFileManager saveGif() : ", e);
            return null;
        }
    }

    /**
     * Store the image on local disk.
     *
     * @param folderName Base folder name.
     * @param fileName   Name of the image file.
     * @param imgBitmap  Image bitmap object.
     */
    public void saveImageFile2(String folderName, String fileName, Bitmap imgBitmap) {
        if (!doesDirectoryExist(folderName)) {
            createFolder(folderName);
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(getBaseFolderPath() + "/" + folderName + "/" + fileName);
            // PNG is lossless, so the quality argument 100 does not change the output. Failures
            // are only logged, and the caller gets no result.
            imgBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (Exception e) {
            Logger.errorWithThrowable("Core_MoEFileManager saveImageFile() : ", e);
        } finally {
            // Closing in finally releases the stream whether or not compression threw.
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                Logger.errorWithThrowable("Core_MoEFileManager saveImageFile() : ", e);
            }
        }
    }
}
