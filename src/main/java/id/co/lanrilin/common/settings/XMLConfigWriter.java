/*
 * Turns a flat map of slash-separated configuration keys into an XML tree and saves it as
 * conf/<namespace>.xml. writeXMLDoc splits each key into lowercased segments, drops the namespace
 * segment, looks up the key's access level in SystemConfig and hands the rest to constructXMLTag.
 * constructXMLTag creates or walks one element per segment below a single root named after the
 * namespace. findChild lets keys that share a prefix reuse the same parent element, and
 * writeXMLToFile serializes the finished tree while keeping the old file as a .bak until the write
 * succeeds.
 */
package id.co.lanrilin.common.settings;

import id.co.lanrilin.common.log.LogType;
import id.co.lanrilin.common.log.SystemLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Scanner;
import java.util.Set;

import org.apache.xerces.dom.DocumentImpl;
import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class XMLConfigWriter {

    public static final String cRevisionNumber = "$Revision: 11084 $";

    /**
     * Splits a key on '/' and lowercases every segment, so "Switcher-Nada-Config/Database/Key"
     * gives [switcher-nada-config, database, key]; an empty key gives an empty list.
     */
    private ArrayList<String> splitKey(String pKey) {
        Scanner tScanner = new Scanner(pKey).useDelimiter("/");
        ArrayList<String> tSegments = new ArrayList();
        String tSegment = "";
        while (tScanner.hasNext()) {
            tSegment = tScanner.next();
            tSegments.add(tSegment.toLowerCase());
        }
        return tSegments;
    }

    public void writeXMLDoc(HashMap<String, Object> pConfigMap, String pNameSpace) {

        Set<String> tSet = pConfigMap.keySet();

        Arrays.sort(tSet.toArray());

        ArrayList<String> tArrayList = new ArrayList(tSet);

        ArrayList<String> tArrTag = new ArrayList();
        Element e = null;
        Node n = null;

        Document xmldoc = new DocumentImpl();
        Element root = xmldoc.createElement(pNameSpace);

        String tAccess = "";

        for (int i = 0; i < pConfigMap.size(); i++) {

            // The access level becomes the leaf's access attribute: READ_ONLY maps to an empty
            // string, which constructXMLTag treats as no attribute, while WRITE_FILE and
            // WRITE_MEMORY write their own names.
            if (SystemConfig.getSingleton().getAccessParameter(tArrayList.get(i)) == ConfigAccess.READ_ONLY) {
                tAccess = "";
            } else if (SystemConfig.getSingleton().getAccessParameter(tArrayList.get(i)) == ConfigAccess.WRITE_FILE) {
                tAccess = ConfigAccess.WRITE_FILE.toString();
            } else if (SystemConfig.getSingleton().getAccessParameter(tArrayList.get(i)) == ConfigAccess.WRITE_MEMORY) {
                tAccess = ConfigAccess.WRITE_MEMORY.toString();
            }

            tArrTag = splitKey(tArrayList.get(i));
            // The namespace segment is dropped because root already stands for it. The segments
            // are lowercased, so the namespace is too.
            if (tArrTag.contains(pNameSpace.toLowerCase())) {
                // remove(Object) drops only the first segment equal to the namespace.
                tArrTag.remove(pNameSpace.toLowerCase());
            }

            // Example: after the namespace is dropped, [database, key] with "mysqlswitcher" yields
            // root/database/key holding that text.
            constructXMLTag(tArrTag, pConfigMap.get(tArrayList.get(i)), e, n, xmldoc, root, root, tAccess);

        }

        // The root is attached only after every key is built, so it is the document's single
        // element.
        xmldoc.appendChild(root);
        writeXMLToFile(xmldoc, pNameSpace);

    }

    /**
     * Builds one key's path below eRoot. pTags is consumed in place, so after a nested call
     * returns the list is shorter and the trailing step sees only what is left; an empty list ends
     * the recursion.
     */
    private void constructXMLTag(ArrayList<String> pTags, Object pValue, Element eChild, Node n,
             Document xmldoc, Element eRoot, Element mainRoot, String pAccess) {
        Element newRoot;
        Element newChild;

        SystemLog.getSingleton().log(this, LogType.TRACE, "tags0: " + pTags + ":" + pValue);
        if (pTags.size() >= 1) {
            SystemLog.getSingleton().log(this, LogType.TRACE, "tags: " + pTags + ":" + pValue);

            // An element for the first segment is made on every call; on a merge path it is never
            // attached and only supplies the name to search for.
            eChild = xmldoc.createElementNS(null, pTags.get(0));

            if (pTags.size() == 1) {
                // At the last segment a list gives repeated elements, any other value its text.
                if (!(pValue instanceof ArrayList)) {

                    // An empty access string means READ_ONLY, so no attribute is written.
                    if (!pAccess.equals("")) {
                        eChild.setAttribute("access", pAccess);
                    }
                    n = xmldoc.createTextNode(String.valueOf(pValue));
                    eChild.appendChild(n);
                    eRoot.appendChild(eChild);

                } else if (pValue instanceof ArrayList) {

                    String tItemValue = "";
                    Element e2 = null;

                    // Each list item becomes its own sibling element with the same tag, so [450,
                    // 900] under powercategory gives two powercategory elements, each with the
                    // access attribute when one is set.
                    for (int i = 0; i < ((ArrayList) pValue).size(); i++) {

                        tItemValue = String.valueOf(((ArrayList) pValue).get(i));

                        n = xmldoc.createTextNode(tItemValue);
                        e2 = xmldoc.createElementNS(null, pTags.get(0));

                        if (!pAccess.equals("")) {
                            e2.setAttribute("access", pAccess);
                        }

                        e2.appendChild(n);
                        eRoot.appendChild(e2);
                    }

                }

            } else {
                // If the parent already has an element with this name, the key descends into it
                // instead of adding a duplicate: once database/key exists, database/type removes
                // "database" and recurses with the existing database element as parent, where type
                // becomes the leaf.
                newRoot = findChild(eRoot, eChild);
                if (newRoot != null) {
                    pTags.remove(0);
                    newChild = xmldoc.createElementNS(null, pTags.get(0));
                    constructXMLTag(pTags, pValue, newChild, n, xmldoc, newRoot, mainRoot, pAccess);
                } else {

                    // With no match the new element is attached, and the trailing step below
                    // removes its segment and recurses with it as the parent.
                    eRoot.appendChild(eChild);

                }

            }
            if (!pTags.isEmpty()) {
                pTags.remove(0);
            }
            constructXMLTag(pTags, pValue, eChild, n, xmldoc, eChild, mainRoot, pAccess);

        }
    }

    /**
     * Returns the last child of pParent whose node name equals pChild's, or null when there is
     * none or pParent has no children; only names are compared.
     */
    private Element findChild(Element pParent, Element pChild) {
        Element tReturn = null;

        if (pParent.hasChildNodes()) {
            NodeList tList = pParent.getChildNodes();

            for (int j = 0; j < tList.getLength(); j++) {
                if (pChild.getNodeName().equals(tList.item(j).getNodeName())) {
                    tReturn = (Element) tList.item(j);
                }
            }

        }
        return tReturn;
    }

    private void writeXMLToFile(Document xmldoc, String pNameSpace) {

        // The path is relative to the working directory and uses the namespace as given, not
        // lowercased.
        String tFilePathName = "conf/" + pNameSpace + ".xml";

        File tFile = new File(tFilePathName);
        // The current file is kept as a backup until the new one is written.
        File tBackupFile = new File(tFilePathName + ".bak");
        // If there is no current file, the rename does nothing and no backup exists.
        tFile.renameTo(tBackupFile);

        try {
            FileOutputStream fos = null;
            fos = new FileOutputStream(tFilePathName);

            // Serialize DOM
            OutputFormat of = new OutputFormat("XML", "ISO-8859-1", true);
            // Output uses ISO-8859-1 encoding and indents each nesting level by one space.
            of.setIndent(1);
            of.setIndenting(true);
            XMLSerializer serializer = new XMLSerializer(fos, of);
            // As a DOM Serializer
            serializer.asDOMSerializer();
            // Only the document element, the namespace root, is serialized.
            serializer.serialize(xmldoc.getDocumentElement());
            fos.close();
            // The backup is removed only once the stream has closed without an IOException.
            tBackupFile.delete();

        } catch (IOException ex) {
            // On failure the backup is renamed back to the original name and the error is logged.
            tBackupFile.renameTo(tFile);
            SystemLog.getSingleton().log(this, LogType.ERROR, "Cannot write file config " + pNameSpace +
                     ", rewrite backup file");
        }

    }

    /**
     * @param pArgs the command line arguments
     */
    public static void main(String[] pArgs) {

       // The sample keys each start with the namespace, then the element path; a list value gives
       // repeated leaf elements.
       HashMap tHashMap = new HashMap();
        tHashMap.put("switcher-nada-config/database/key", "mysqlswitcher");
        tHashMap.put("switcher-nada-config/a/b/c/d/e", "12345");
        tHashMap.put("switcher-nada-config/database/type", "mysql");
        ArrayList tArrList = new ArrayList();
        tArrList.add("450");
        tArrList.add("900");
        tArrList.add("1300");
        tArrList.add("2200");
        tHashMap.put("switcher-nada-config/powerup/powercategory", tArrList);

    }
}
