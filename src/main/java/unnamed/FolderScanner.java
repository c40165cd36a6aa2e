/*
 * Walks a directory tree breadth-first from a root path and collects the audio files it finds. It
 * also collects the set of folder paths that lead to any folder holding audio. The constructor
 * seeds the folder set with the root's own prefixes, scan fills both collections, and the getters
 * hand out those same collections. A root that is a plain file is recorded only if it is an audio
 * file.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

public class FolderScanner {
	
	/**
	 * Absolute paths of audio files, in the order the walk reaches them.
	 */
	private ArrayList mediaFiles; //Simple pathlist
	/**
	 * Folder path strings; a folder reached twice is stored once.
	 */
	private HashSet folders;
	
	private String rootPath;
	/**
	 * Number of "/"-separated segments in rootPath; addFolderPaths skips that many leading
	 * segments of a found folder's absolute path.
	 */
	private int baseDepth = 0;
	
	public FolderScanner(String rootPath){
		
		this.rootPath = rootPath;
		this.baseDepth = rootPath.split("/").length;
		
		//init array and hashset
		mediaFiles = new ArrayList();
		folders = new HashSet();
		
		
		String[] pathTree = rootPath.split("/");
		
		String currentPath = "";
		
		// For "/a/b" this adds "/a" and "/a/b", so the root and its ancestors are present before
		// any scan.
		for(int c = 0; c < pathTree.length; c++)
		{
			if(pathTree[c].equals("") == false)
				currentPath += ("/" + pathTree[c]);
			
			folders.add(currentPath);
		}
	}
	
	public void scan(){
		
		File current;
		
		File rootFile = new File(rootPath);
		
		boolean containsAudio = false;
		
		// Canonical paths already listed. A symbolic link back to a visited folder resolves to the
		// same canonical path and is not listed again, so a link cycle cannot loop forever.
		HashSet visitedLinks = new HashSet();
		
		if(rootFile.exists() == true)
		{
			
			if(rootFile.isDirectory() == false)
			{
				//if it's just an audio file
				if(MediaFileTypes.isAudioFile(rootFile.getName()))
					mediaFiles.add(rootPath);
			}
			else
			{	
				// Used as a FIFO queue: the head is read at index 0 and removed after its children
				// are appended, which gives breadth-first order.
				ArrayList searchPath = new ArrayList();
				
				//else perform folder scanning
				searchPath.add(new File(rootPath));
				
				// An IOException from getCanonicalFile ends the whole walk, and whatever was
				// collected so far stays.
				try {
					
				while(searchPath.size() > 0)
				{
					// Reset for each folder so addFolderPaths runs only once for every folder that
					// has audio.
					containsAudio = false;
					
					current = (File)searchPath.get(0);
					File canonicalDir = current.getCanonicalFile();
					
					if(visitedLinks.contains(canonicalDir.getAbsolutePath()) == false)
					{	
						visitedLinks.add(canonicalDir.getAbsolutePath());
						
						Iterator fileIter = StorageUtils.listFiles(current).iterator();
						
						File fileTemp; 
						while(fileIter.hasNext())
						{
							fileTemp = ((File)fileIter.next());
							
							  if(fileTemp.isDirectory() == true){
								  searchPath.add(fileTemp);
							  } 
							  else {
								if (true == MediaFileTypes.isAudioFile(fileTemp.getName()) ){
									
									if(containsAudio == false)
									{
										// The head of the queue is still the folder being listed,
										// because it is removed only after the listing; it is
										// passed as listed, not in canonical form.
										addFolderPaths((File)searchPath.get(0));																
										containsAudio = true;
									}
									
									// Media paths stay canonical, as the library stores them.
									mediaFiles.add(new File(canonicalDir, fileTemp.getName()).getAbsolutePath());
								}
							}
							
						}
					}
					
					
					//remove the folder from list
					searchPath.remove(0);
					
				}
				
				} catch (IOException e) {
					e.fillInStackTrace();
				}
				
			}

		}

	}
	
	/**
	 * Parses the path and add it to the folder structure tree
	 * @param file
	 */
	public void addFolderPaths(File file)
	{
		String foldPath;
		String pathString = file.getAbsolutePath();
		
		StringBuilder builder;
		
		String[] pathTree = pathString.split("/");
		
		// Precondition: the file's absolute path starts with the same segments as rootPath. With
		// root "/a/b" (baseDepth 3) and folder "/a/b/c/d", this adds "/a/b/c" and "/a/b/c/d".
		for(int c = baseDepth; c < pathTree.length; c++)
		{
			builder = new StringBuilder(rootPath);
			
			for(int d = baseDepth; d <= c; d++)
				builder.append("/").append(pathTree[d]);
			
			foldPath = builder.toString();
			
			folders.add(foldPath);	
		}
	}
	

	/**
	 * Returns the field itself, so later scans or a caller's changes show through.
	 */
	public HashSet getFolders(){
		return folders;
	}
	
	public ArrayList getMediaFiles(){
		return mediaFiles;
	}
	
}
