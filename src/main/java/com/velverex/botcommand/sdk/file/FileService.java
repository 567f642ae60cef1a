/*
 * Declares the file-system operations the SDK offers: existence and type checks, text and byte
 * reading and writing, listing and filtering directory contents, copying, renaming, deleting,
 * creating files, directories and links, and reading sizes and dates. Paths arrive either as
 * String or as File, depending on the method. Most operations that change the disk declare
 * IOException. Shortcut creation instead declares BotCommandException, which is unchecked, since
 * ScreenFileOperations throws it without declaring it.
 */
package com.velverex.botcommand.sdk.file;

import com.velverex.botcommand.exception.BotCommandException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.file.StandardOpenOption;
import java.time.ZonedDateTime;
import java.util.List;

public interface FileService {

    String getFileSeparator() ;

    /**
     * isExist, isFile, isDirectory and isReadable declare no checked exception, so an
     * implementation can report a problem only through the boolean result or an unchecked
     * exception.
     */
    boolean isExist(String filePath) ;

    void saveTextFile(String filePath, String fileData) throws IOException;

    /**
     * Unlike the two-argument form above, this overload lets the caller choose the charset and a
     * single open option, and says through a separate flag whether to append.
     */
    void saveTextFile(String filePath, String fileData, Charset fileEncoding, StandardOpenOption fileOpenOption,boolean isAppend) throws IOException;

    String getExtension(String path);

    String getRootDrive(String filePath) ;

    File[] getFiles(String folderPath) ;

    List<String> listRoots() ;

    File[] getFolders(String folderPath);

    String getParent(String path);

    void createDirectory(String path) throws IOException;

    void cleanDirectory(String path) throws IOException;

    void open(String filePath) throws IOException;

    boolean isNetworkPath(String path) ;

    boolean createFile(String filePath) throws IOException ;

    /**
     * A general delete plus file-only and directory-only variants take a File. A further
     * deleteFile takes a String path. All of them return a boolean and may throw IOException.
     */
    boolean delete(File fileName) throws IOException;

    boolean deleteFile(File fileName) throws IOException ;

    boolean deleteDirectory(File directory) throws IOException ;

    boolean deleteFile(String filePath) throws IOException ;

    String getFileName(String path);

    long getSize(String filePath) ;

    void createFileShortcut(String filePath, String shortcutPath) throws BotCommandException ;

    void createFileSymbolicLink(String filePath, String symPath) throws IOException ;

    boolean isFile(String path) ;

    boolean isDirectory(String path) ;

    String getFileNameWithoutExtension(String path) ;

    /**
     * Dates come back as ZonedDateTime, so each carries its zone. Reading them may fail with
     * IOException, unlike getSize, which declares none.
     */
    ZonedDateTime getCreatedDate(String filePath) throws IOException ;

    ZonedDateTime getModifiedDate(String filePath) throws IOException ;

    /**
     * The first listFiles takes a single extension and its overload an array of extensions.
     * listFilesRegEx takes one pattern string. None of them declares a checked exception.
     */
    File[] listFiles(String folderPath,String extension) ;

    File[] listFiles(String filePath,final String[] extentionsToCheck);

    File[] listFilesRegEx(String filePath,final String extensionToCheck) ;

    boolean isReadable(String path) ;

    boolean filterMatch(String fileName, String[] regExPatterns);

    //copy methods
    void copy(File sourceFile, File destFile) throws IOException ;

    void copyFile(File sourceFile, File destFile) throws IOException ;

    void copyDirectory(File sourceFile, File destFile) throws IOException ;

    //rename methods
    void rename(File sourceFile, File destFile) throws IOException;

    void renameFile(File sourceFile, File destFile) throws IOException;

    void renameDirectory(File sourceFile, File destFile) throws IOException;

    List<File> listFilesAndDirectories(String directoryName, boolean listRecursive);

    String getUniqueFileName(String filePath) ;

    String getPath(String first, String... more) ;

    File getParentFile(String path);

    byte[] readFileInBytes(String filePath) throws IOException;

    /**
     * Byte writing accepts just one StandardOpenOption, so an implementation can receive only one
     * option per call.
     */
    void writeFileInBytes(String filePath, byte[] fileData, StandardOpenOption fileOpenOption) throws IOException ;

    int numberOfFiles(String folderPath);

    File[] getFileOnPatternBased(String filePath) ;

    boolean doFilePathHaveWildChar(String filePath);

    List<File> getAllFilesFromDirectory(File folder);
    //create file kind of "touch" if not already exists
    void createFileIfNotExist(File file) throws IOException;
    String readFileInString(File filePath) throws IOException;
    void writePlainTextData(File filePath, String data);
}
