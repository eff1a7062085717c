/*
 * Locates the jar the program runs from and records its entries by size, hash code, CRC and time.
 * getGCODECreatorJarfile derives a jar path from the resource URL of this class and then of
 * GCODEUtility. It returns the second jar only when both resolve to existing jar files.
 * readEjarGCODEProfileCreator feeds that jar's entries into the caller's table and logs them at
 * INFO level. It also prints a running sum of the jar's 16-bit words, with timestamps, to standard
 * output.
 */
package sw.fam.UIModel.TheGCODECreator.Utility;

import java.io.EOFException;
import java.io.File;
import java.io.RandomAccessFile;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public final class GCODECreatorVerifier implements GCODEConstants
{
	/**
	 * Yields null when run from class folders, when either jar file is absent, or on any error.
	 * Example: "file:/C:/app/g.jar!/sw/..." loses "file:/" before the drive letter and is cut
	 * after ".jar" to "C:/app/g.jar"; "file:/opt/g.jar!/..." loses only "file:" and becomes
	 * "/opt/g.jar".
	 */
	protected final static File getGCODECreatorJarfile()
	{
		File mainJarfile = null, exeJar = null;
		String filen = "", fPath = "";
		try
		{
			filen = GCODECreatorVerifier.class.
					getResource(GCODECreatorVerifier.class.getSimpleName()+".class").getFile();
			if(filen.contains(".jar"))
			{
				fPath = filen;
				if(filen.contains("file:/"))
					fPath = fPath.replaceFirst("file:/(?=[A-Za-z]:)|file:", "");
				fPath = fPath.substring(0, fPath.indexOf(".jar")+4);
				// The URL escapes the path, e.g. a space as %20; "+" is kept as it is.
				exeJar = new File(URLDecoder.decode(fPath.replace("+", "%2B"), "UTF-8"));
				if(exeJar.exists())
				{
					filen = GCODEUtility.class.
							getResource(GCODEUtility.class.getSimpleName()+".class").getFile();
					if(filen.contains(".jar"))
					{
						fPath = filen;
						if(filen.contains("file:/"))
							fPath = fPath.replaceFirst("file:/(?=[A-Za-z]:)|file:", "");
						fPath = fPath.substring(0, fPath.indexOf(".jar")+4);
						exeJar = new File(URLDecoder.decode(fPath.replace("+", "%2B"), "UTF-8"));
						if(exeJar.exists())
						{
							mainJarfile = exeJar;
						}
					}
				}
			}
		}
		catch(Exception ex)
		{
			mainJarfile = null;
		}
		return mainJarfile;
	}
	
	/**
	 * Puts one entry per non-directory file, this class aside, into hTable, keyed by entry name, and
	 * logs each entry as put-call text. Errors, including no jar being found, are only printed.
	 */
	protected final void readEjarGCODEProfileCreator(Hashtable<String, GCODEClazzProvider.GCODEClazzInfo> hTable)
	{
		SimpleDateFormat	dateFmt = new SimpleDateFormat( "yyyy/MM/dd HH:mm:ss" );
		
		File ejarFile = null;
		JarFile jarFile = null;
		Enumeration<JarEntry> jarEnt = null;
		RandomAccessFile raFile = null;
		long raFileCrc = 0, raFileLen = 0;
		
		try
		{
			ejarFile = GCODECreatorVerifier.getGCODECreatorJarfile();
			jarFile = new JarFile(ejarFile);
			jarEnt = jarFile.entries();
			StringBuffer strBuf = new StringBuffer();
			while(jarEnt.hasMoreElements())
			{
				JarEntry aJarEnt = jarEnt.nextElement();
				String filen = aJarEnt.getName();
				int fileHzcode = aJarEnt.hashCode();
				long fileLen = aJarEnt.getSize();
				long fileCrc = aJarEnt.getCrc();
				long fileZipLen = aJarEnt.getCompressedSize();
				long fileTime = aJarEnt.getTime();
				
				// A comma aborts the scan: the RuntimeException reaches the generic catch, so the
				// table keeps only the entries put before it and the word sum is skipped.
				if(filen.contains(","))
				{
					throw new RuntimeException("Filename cannot has a comma! File: "+filen);
				}
					
				else if(aJarEnt.isDirectory() == false &&
						filen.equals(GCODECreatorVerifier.class.getName().replace('.', '/')+".class") == false)
				{
					// Each line is Java put-call source that rebuilds the same entry, with the CRC
					// in hex behind a 0x prefix and the time as a long literal.
					strBuf.append(String.format("hTable.put(\"%s\", GCODEClazzProvider.createGCODEClazzInfo(%d,%d,0x%X,%dL));\n",
							filen, fileLen, fileHzcode, fileCrc, fileTime));
					
					hTable.put(filen, GCODEClazzProvider.createGCODEClazzInfo(fileLen, fileHzcode, fileCrc, fileTime));
				}
				
				// Directories and this class are still logged here even though they are left out
				// of the table.
				GCODELogger.println(INFO,
						String.format("%s: %d, %d, %d -> CRC: 0x%X (dir?%b): %s",
							filen, fileHzcode, fileLen, fileZipLen, fileCrc, aJarEnt.isDirectory(), dateFmt.format(new Date(fileTime))));
			}
			
			GCODELogger.println(INFO, "\n\n");
			GCODELogger.print(INFO, strBuf.toString());
			GCODELogger.println(INFO, "\n\n");
			
			System.out.println(dateFmt.format(new Date()));
			
			raFile = new RandomAccessFile(ejarFile, "r");
			raFileLen = raFile.length();
			// Sums the file's shorts; the loop ends with the EOFException below.
			while(true)
			{
				// readShort returns a signed value, so words above 0x7FFF lower the sum; on an
				// odd-length file the last lone byte ends the loop without being added.
				raFileCrc += raFile.readShort();
			}
			
		}
		catch(java.io.EOFException eofEx)
		{
			// EOFException is the normal exit of the read loop, so only this path prints the
			// length and sum.
			System.out.println(String.format("File len = %d; File CRC: 0x%X", raFileLen, raFileCrc));
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			// Either reference can still be null when an earlier step failed; the empty catches
			// absorb that.
			try { jarFile.close(); } catch(Exception ex) {}
			try { raFile.close(); } catch(Exception ex) {}
		}
		
		// Printed in every case, so when the summing pass ran, this and the earlier timestamp
		// bracket it.
		System.out.println(dateFmt.format(new Date()));
	}
}
