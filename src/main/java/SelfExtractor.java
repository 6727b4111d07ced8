import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * This little extractor will extract all files from this jar file
 * into the current directory. You have to have rights to create the folders and
 * write the files. Entries below META-INF/ and the extractor class itself are skipped.
 */
public class SelfExtractor {

	public static void main(String[] args) throws IOException {

            // open the zipfile
            ZipFile file = new ZipFile(System.getProperty("java.class.path"));
            // Made canonical so its path compares like-for-like with the canonical entry targets
            // built in resolveEntry.
            File baseDir = new File(".").getCanonicalFile();

            Enumeration entries = file.entries();
            byte[] buf           = new byte[8192];
            int    readBytes;
            BufferedInputStream inp;
            BufferedOutputStream out;
     
            while(entries.hasMoreElements())
            {
                ZipEntry entry = (ZipEntry)entries.nextElement();
                File target = resolveEntry(baseDir, entry.getName());

                System.out.print("extracting "+entry.getName()+" ... ");

                // A null target lies outside the base directory and is never written.
                if(target == null)
                {
                    System.out.println("skipped");
                }
                else if(entry.getName().startsWith("META-INF/"))
                {
                    System.out.println("skipped");
                }
                else if(entry.getName().equals("SelfExtractor.class"))
                {
                    System.out.println("skipped");
                }
                else if(entry.isDirectory())
                {
                    target.mkdirs();
                    System.out.println("done");
                }
                else
                {
                    //copy one entry to file, making the folders that no entry of their own made
                    target.getParentFile().mkdirs();
                    inp = new BufferedInputStream(file.getInputStream(entry),8096);
                    out = new BufferedOutputStream(new FileOutputStream(target),8096);
                    // read returns -1 at the end of the entry, which ends the copy.
                    while((readBytes = inp.read(buf)) > 0)
                    {
                        out.write(buf,0,readBytes);
                    }
                    out.close();
                    inp.close();
                    System.out.println("done");
                }        
            }
        }

	/**
	 * Returns the canonical target for an entry name, or null when it resolves outside baseDir, as
	 * "../x" or an absolute path would.
	 */
	private static File resolveEntry(File baseDir, String name) throws IOException {
            File target = new File(baseDir, name).getCanonicalFile();
            String basePath = baseDir.getPath();
            // The trailing separator keeps a sibling such as "/tmp/outer" from matching the base
            // "/tmp/out" by plain prefix.
            if(!basePath.endsWith(File.separator))
            {
                basePath = basePath + File.separator;
            }
            return target.getPath().startsWith(basePath) ? target : null;
        }
}
