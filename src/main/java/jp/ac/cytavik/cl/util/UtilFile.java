package jp.ac.cytavik.cl.util;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.util.Vector;

/**
 *
 * I/O utilities.
 *
 */
public class UtilFile
{
    /**
     * New content is first written to filePath plus this suffix and moved into place only after it
     * is closed, so a failed write returns false before the existing file is touched.
     */
    public final static String TEMPORARY_SUFFIX = ".$$$";
    /**
     * The replaced file is kept under filePath plus this suffix; an existing backup is deleted
     * first, so only one earlier generation is kept.
     */
    public final static String OLD_SUFFIX       = "~";


    /**
     *
     * reads text data from a file and returns the data within a String.
     *
     */
    public static String read(
        String path
    ) {
        return read( path, true );
    }

    
    /**
     *
     * reads text data from a file and returns the data within a String.
     *
     */
    public static String read(
        String path,
        boolean showErrors
    ) {
        File f = new File(path);
        try (
            // Decodes with the platform default encoding from the file.encoding property, so the
            // same file may read differently on another machine.
            BufferedReader in = new BufferedReader( 
                new InputStreamReader( new FileInputStream( f ), System.getProperty("file.encoding" ) ) ) ) {
            StringBuffer sb = new StringBuffer();
            // The buffer only bounds the size of each read, not the size of the file.
            char cbuf[] = new char[ 100000 ];
            int len;
            while ( ( len = in.read( cbuf, 0, cbuf.length ) ) != -1 ) sb.append( cbuf, 0, len );
            in.close();
            // Line terminators are kept exactly as they are in the file, unlike readLines.
            return new String(sb);
        } catch ( Exception e ) {
            if ( showErrors ) {
                System.err.println( "ERROR on UtilFile.read() :" );
                e.printStackTrace( System.err );
            }
            // Any failure, including a missing file, gives null, while an empty file gives an
            // empty string, so callers can tell them apart.
            return null;
        }
    }

    
    /**
     *
     * reads text data from a file and returns the data within a String array.
     *
     */
    public static String[] readLines(
        String path
    ) {
        return readLines( path, true );
    }

    
    /**
     *
     * reads text data from a file and returns the data within a String array.
     *
     */
    public static String[] readLines(
        String path,
        boolean showErrors
    ) {
        File f = new File( path );
        Vector lines = new Vector();
        try ( BufferedReader in = new BufferedReader(
                new InputStreamReader( new FileInputStream( f ), System.getProperty("file.encoding" ) ) ) ) {
            String   line;
            String[] results;
            // readLine strips the terminators (\n, \r or \r\n), so the original line endings
            // cannot be recovered.
            while ( ( line = in.readLine() ) != null ) {
                lines.addElement( line );
            }
            in.close();
            // An empty file gives a zero-length array; a failure gives null.
            results = new String[ lines.size() ];
            for ( int i=0 ; i < results.length ; i++ ) {
                results[ i ] = (String) lines.elementAt( i );
            }
            return results;
        } catch ( Exception e ) {
            if ( showErrors ) {
                System.err.println( "ERROR on UtilFile.readLines() :" );
                e.printStackTrace( System.err );
            }
            return null;
        }
    }

    
    /**
     *
     *  Writes Strings to a file.
     *
     *    @param String filePath
     *      the path to the destination file.
     *    @param String value
     *      a String that should be written to the file.
     *    @return
     *      true   ... successfully written
     *      false  ... failure
     *
     */
    public static boolean write(
        String filePath,
        String value
    ) {
        return write( filePath, value, true );
    }
    

    /**
     *
     *  Writes Strings to a file.
     *
     *    @param String filePath
     *      the path to the destination file.
     *    @param String value
     *      a String that should be written to the file.
     *    @return
     *      true   ... successfully written
     *      false  ... failure
     *
     */
    public static boolean write(
        String filePath,
        String value,
        boolean showErrors
    ) {
        File tmpPath = new File( filePath + TEMPORARY_SUFFIX );
        try ( BufferedWriter out = new BufferedWriter(
                new OutputStreamWriter( new FileOutputStream( tmpPath ), System.getProperty("file.encoding") ) ) ) {
            // A null value produces an empty file rather than a failure.
            if( value==null ) value = "";
            out.write( value );
            out.flush();
            out.close();
        } catch ( Exception e ) {
            if ( showErrors ) {
                System.err.println( "ERROR on UtilFile.write() :" );
                e.printStackTrace( System.err );
            }
            return false;
        }
        File orgPath = new File( filePath );
        // The backup step runs only after the temporary file is fully written and closed, so an
        // exception above leaves filePath and its backup as they were.
        if ( orgPath.exists() ) {
            File oldPath = new File( filePath + OLD_SUFFIX );
            // The old backup is removed first so renameTo has a free destination; File.renameTo
            // can fail on some platforms when the destination exists.
            if ( oldPath.exists() ) oldPath.delete();
            orgPath.renameTo( oldPath );
        }
        return tmpPath.renameTo( new File( filePath ) );
    }
    

    /**
     *
     *  Writes Strings to a file.
     *
     *    @param String filePath
     *      the path to the destination file.
     *    @param String[] lines
     *      String lines that should be written to the file.
     *    @return
     *      true   ... successfully written
     *      false  ... failure
     *
     */
    public static boolean writeLines(
        String filePath,
        String[] lines
    ) {
        return writeLines( filePath, lines, true );
    }
    

    /**
     *
     *  Writes Strings to a file.
     *
     *    @param String filePath
     *      the path to the destination file.
     *    @param String[] lines
     *      String lines that should be written to the file.
     *    @return
     *      true   ... successfully written
     *      false  ... failure
     *
     */
    public static boolean writeLines(
        String filePath,
        String[] lines,
        boolean showErrors
    ) {
        File tmpPath = new File( filePath + TEMPORARY_SUFFIX );
        try {
            // println ends every line, including the last, with the platform line separator.
            PrintWriter out = new PrintWriter( new OutputStreamWriter( new BufferedOutputStream( new FileOutputStream( tmpPath ) ), System.getProperty("file.encoding") ) );
            // A null array throws here and is reported as false like any other failure.
            for ( int i=0 ; i < lines.length ; i++ ) {
                // A null element becomes an empty line, so output lines stay aligned with the
                // array indexes.
                if ( lines[i] == null ) {
                    out.println( "" );
                } else {
                    out.println( lines[i] );
                }
            }
            out.flush();
            out.close();
        } catch ( Exception e ) {
            if ( showErrors ) {
                System.err.println( "ERROR on UtilFile.writeLines() :" );
                e.printStackTrace( System.err );
            }
            return false;
        }
        File orgPath = new File( filePath );
        if ( orgPath.exists() ) {
            File oldPath = new File( filePath + OLD_SUFFIX );
            if ( oldPath.exists() ) oldPath.delete();
            orgPath.renameTo( oldPath );
        }
        return tmpPath.renameTo( new File( filePath ) );
    }


    /**
     *
     *  Writes Taggable objects to a file.
     *
     *    @param String filePath
     *      the path to the destination file.
     *    @param Object obj
     *      an Object that should be written to the file.
     *    @return
     *      true   ... successfully written
     *      false  ... failure
     *
     */
    public static boolean writeObjectTag(
        String filePath,
        Object obj
    ) {
        return writeObjectTag( filePath, obj, true );
    }

    /**
     *
     *  Writes Taggable objects to a file.
     *
     *    @param String filePath
     *      the path to the destination file.
     *    @param Object obj
     *      an Object that should be written to the file.
     *    @return
     *      true   ... successfully written
     *      false  ... failure
     *
     */
    public static boolean writeObjectTag(
        String filePath,
        Object obj,
        boolean showErrors
    ) {
        // A single object is written as a Vector of one element, so the same rules apply.
        Vector v = new Vector();
        v.addElement( obj );
        return writeObjectTags( filePath, v, showErrors );
    }


    /**
     *
     *  Writes Taggable objects to a file.
     *
     *    @param String filePath
     *      the path to the destination file.
     *    @param Vector v
     *      a Vector of objects that should be written to the file.
     *    @return
     *      true   ... successfully written
     *      false  ... failure
     *
     */
    public static boolean writeObjectTags(
        String filePath,
        Vector v
    ) {
        return writeObjectTags( filePath, v, true );
    }


    /**
     *
     *  Writes Taggable objects to a file.
     *
     *    @param String filePath
     *      the path to the destination file.
     *    @param Vector v
     *      a Vector of objects that should be written to the file.
     *    @return
     *      true   ... successfully written
     *      false  ... failure
     *
     */
    public static boolean writeObjectTags(
        String filePath,
        Vector v,
        boolean showErrors
    ) {
        File tmpPath = new File( filePath + TEMPORARY_SUFFIX );
        PrintWriter out = null;
        Object obj = null;
        boolean error = false;
        try {
            // Only a failure to open the temporary file aborts the whole write; failures on single
            // elements below do not.
            out = new PrintWriter( new OutputStreamWriter( new BufferedOutputStream( new FileOutputStream( tmpPath ) ), System.getProperty("file.encoding") ) );
        } catch ( Exception e ) {
            if ( showErrors ) {
                System.err.println( "ERROR on UtilFile.writeLines() :" );
                e.printStackTrace( System.err );
            }
            return false;
        }
        for ( int i=0 ; i < v.size() ; i++ ) {
            try {
                obj = v.elementAt( i );
                if ( obj==null ) {
                    out.println( "" );
                } else if ( obj instanceof Taggable ) {
                    out.println( Tag.objectTag( (Taggable) obj ) );
                } else {
                    out.println( obj );
                }
            } catch ( Exception e ) {
                if ( showErrors ) {
                    System.err.println( "ERROR on UtilFile.writeLines() at line #" + i + ":" );
                    e.printStackTrace( System.err );
                }
                error = true;
            }
        }
        try {
            out.flush();
            out.close();
        } catch ( Exception e ) {
            if ( showErrors ) {
                System.err.println( "ERROR on UtilFile.writeLines() :" );
                e.printStackTrace( System.err );
            }
            return false;
        }
        // The file is moved into place even when some elements failed; the false return then
        // reports the skipped elements as well as a failed move.
        File orgPath = new File( filePath );
        if ( orgPath.exists() ) {
            File oldPath = new File( filePath + OLD_SUFFIX );
            if ( oldPath.exists() ) oldPath.delete();
            orgPath.renameTo( oldPath );
        }
        return tmpPath.renameTo( new File( filePath ) ) && ! error;
    }


    /**
     *
     *  Outputs differences between two files to a file.
     *
     *    @param BufferedReader input1 ... input stream from a file
     *    @param BufferedReader input2 ... input stream from a file
     *    @param PrintWriter output  ... output stream
     *
     */
    public static void diff(
        BufferedReader input1,
        BufferedReader input2,
        PrintWriter output
    ) {
        // Output line numbers start at 1. The readers and the writer are not closed here; main
        // flushes and closes the output itself.
        int line = 1;
        String str1, str2;
        while ( true ) {
            try {
                str1 = input1.readLine();
                str2 = input2.readLine();
                // Comparison stops at the end of the shorter input, so extra trailing lines in the
                // longer one are not reported.
                if ( str1 == null || str2 == null) break;
                if ( ! ( str1.equals( str2 ) ) ) {
                    // Each difference is written as three lines: the line number, the line from
                    // input1 and the line from input2.
                    output.println( line );
                    output.println( str1 );
                    output.println( str2 );
                }
            } catch ( Exception e ) {
                System.err.println( "ERROR on UtilFile.diff:" );
                e.printStackTrace( System.err );
                break;
            }
            line++;
        }
    }


    /**
     *
     * relativePath:         a partial command for converting absolute path
     *                       to relative path
     *    String thisPath  ... absolution path of the working directory
     *    String targetPath ... absolute path of a file or a directory
     *
     *    If Windows is used and
     *
     *** Input:
     *    C:\top\here
     *                       is given as thisPath, and
     *
     *    D:\search\keywords
     *                       is given as targetPath, then
     *
     *** Output: leads to
     *    D:\search\keywords
     */

    public static String relativePath(
        String targetPath
    ) {
        // This path ends in a "." segment, such as /home/u/. , which lets the counting loop below
        // count the last directory name as one '..' level.
        String thisPath = new File(".").getAbsolutePath();
        return relativePath( thisPath, targetPath );
    }


    /**
     *
     * relativePath:         a partial command for converting absolute path
     *                       to relative path
     *    String thisPath  ... absolution path of the working directory
     *    String targetPath ... absolute path of a file or a directory
     *
     *    If Windows is used and
     *
     *** Input:
     *    C:\top\here
     *                       is given as thisPath, and
     *
     *    D:\search\keywords
     *                       is given as targetPath, then
     *
     *** Output: leads to
     *    D:\search\keywords
     */

    public static String relativePath(
        String thisPath,
        String targetPath
    ) {
        // Only targetPath is made absolute here; thisPath is used as given and is expected to be
        // absolute too.
        targetPath = new File(targetPath).getAbsolutePath();
        /*==============================================================*
         * case 1: if thisPath and targetPath are at DIFFERENT DRIVES   *
         *    to compare the first two charcters. Therefore if they are *
         *    the same in other OSs, they are treated as necessarily    *
         *    the same drive.                                           *
         *==============================================================*/
        if( thisPath.indexOf(":\\")==1 &&
            targetPath.indexOf(":\\")==1 &&
            thisPath.charAt(0) != targetPath.charAt(0) ) {
                // Both paths begin with a drive letter followed by ":\" and the letters differ,
                // compared case-sensitively, so the absolute target is returned.
                return targetPath;
            }

        /*==============================================================*
         * case 2: thisPath and targetPath are on the SAME DRIVE.       *
         *    find the last delimitor of the common head, put one '..'  *
         *    for each delimitor following a name in the rest of        *
         *    thisPath, and append the rest of targetPath.              *
         *==============================================================*/
        else {
            // Last position where both paths have a delimiter inside their common prefix; '/' and
            // '\' count as the same. The paths must share at least one such position, otherwise
            // this stays -1 and charAt(-1) below throws.
            int commonPathPosCountHead       = -1;
            for ( int i=0 ; i < thisPath.length() && i < targetPath.length() ; i++ ) {
                if      ( thisPath.charAt(i) == '/' || thisPath.charAt(i) == '\\' ) {
                    if ( targetPath.charAt(i) == '/' || targetPath.charAt(i) == '\\' ) {
                        commonPathPosCountHead = i;
                    } else {
                        break;
                    }
                } else if ( thisPath.charAt(i) == targetPath.charAt(i) ) {
                } else {
                    break;
                }
            }

            /*====================================================================================*
             * multiplication of '..'                                                             *
             *====================================================================================*/
            int countDoubleDot = 0;
            // (1) count the number of delimitors after common-path below this,
            //     skipping the leading ones.
            boolean goWhile = true;
            // Counts the delimiters that follow a name in the rest of thisPath. Example: thisPath
            // /a/b/. and target /a/c/d share up to index 2; the rest "b/." has one such delimiter,
            // giving ../c/d.
            for ( int i = commonPathPosCountHead+1 ; i < thisPath.length() ; i++ ) {
                if ( thisPath.charAt(i) == '/'
                    || thisPath.charAt(i) == '\\' ) {
                    // Delimiters directly after the common head are skipped, so a doubled
                    // separator there adds no extra '..'.
                    if ( goWhile ) continue;
                    countDoubleDot++;
                }
                goWhile = false;
            }
            // A last segment that is a name, not "." and not followed by a delimiter, is one
            // directory more: thisPath /a/b and target /a/c/d give ../c/d.
            char last = thisPath.charAt( thisPath.length() - 1 );
            if ( ! goWhile && last != '/' && last != '\\' && ! thisPath.endsWith( "/." ) && ! thisPath.endsWith( "\\." ) ) countDoubleDot++;

            /*====================================================================================*
             * path delimitor as UNIX style or Windows style is recognized.                       *
             *  here the delimitor character is derived from target path string side.             *
             *====================================================================================*/
            char delimitor = targetPath.charAt( commonPathPosCountHead );

            /*====================================================================================*
             * creation of '..\..\'                                                               *
             *====================================================================================*/
            StringBuffer dotDotStrBuf = new StringBuffer();
            // (2) repeat countDoubleDot times
            for ( int i=0 ; i < countDoubleDot ; i++ ) {
                // Each '..' uses the delimiter style found in targetPath at the common head, so a
                // Windows target gets ..\ segments.
                dotDotStrBuf.append( ".." );
                dotDotStrBuf.append( delimitor );
            }

            // (3) get after-common-path part of target.
            String part_c_after = targetPath.substring( commonPathPosCountHead+1 );
            String dotDotStr = new String( dotDotStrBuf );
            return dotDotStr + part_c_after;
        }
    }


    /**
     * Arguments are two input files and an output file; FileReader and FileWriter use the default
     * encoding.
     */
    public static void main( String[] argv ) throws Exception
    {
        BufferedReader input1 = new BufferedReader( new FileReader(argv[0]) );
        BufferedReader input2 = new BufferedReader( new FileReader(argv[1]) );
        PrintWriter output = new PrintWriter( new FileWriter(argv[2]) );
        diff( input1, input2, output );
        output.flush();
        output.close();
    }

}
