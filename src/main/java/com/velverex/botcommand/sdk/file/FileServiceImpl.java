package com.velverex.botcommand.sdk.file;

/**
 * The file operation that the screen capture uses.
 */
public class FileServiceImpl {

    /**
     * The text after the last dot of the file name, without the dot; "" where the name has none or
     * ends with it. A dot in a folder name is no extension.
     */
    public String getExtension(String path) {
        String fileName = path.substring(Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) + 1);
        int dot = fileName.lastIndexOf('.');
        return dot < 0 ? "" : fileName.substring(dot + 1);
    }
}
