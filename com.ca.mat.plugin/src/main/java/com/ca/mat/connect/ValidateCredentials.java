package com.ca.mat.connect;

import com.ca.mat.utils.HexUtil;
import com.ca.mat.xml.XMLRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * ValidateCredentials contains the logic to check a user's credentials via a
 * connection to a server 
 * It also checks the status of the server's databases.
 **/

public class ValidateCredentials
{
  static String cacopyright
  = "Copyright (c) 2017 Sample Vendor";

  /* selected server info */
  private MATServer server;
  private String userId;
  private String ePassword;

  private String errorMessage;
  private int errorLevel;
  private int errorCount;
  /* list of elements marked in error(to allow view to highlight the error */
  private ArrayList<Element> errorElements = new ArrayList<Element>();
  private String errorCause;

  private static final String SERVICE = "mat/server";

  /** Constructor using server object 
   * @param server server to connect to
   */
  public ValidateCredentials(MATServer server)
  {
    // The user id and encrypted password start as the server's own values. The three-argument
    // constructor replaces them afterwards.
    this.server = server;
    userId = server.getUser();
    ePassword = server.getEPassword();
  }

  /** Get error message
   * @return error message string
   */
  public String getErrorMessage()
  {
    return errorMessage;
  }

  /** Get error level
   * @return error level int
   */
  public int getErrorLevel()
  {
    return errorLevel;
  }

  /** run 
   * @param forceSignon if true then also validate signon
   * @return error level
   */
  public int run(boolean forceSignon)
  {
    // Cleared at the start of every run, so the list holds only the elements marked in error by
    // this run.
    errorElements.clear();
    String cmd = "check";
    ServerConnect valconn = new ServerConnect(server, SERVICE);
    HashMap<String, Object> map = new HashMap<String, Object>(2);

    errorCount = 0;
    errorLevel = 0;
    errorMessage = null;

    // Credentials go into the request only when signon is forced. Otherwise the map stays empty
    // and only the DSN status is examined.
    if (forceSignon)
    {
      map.put("user", userId);
      map.put("epassw", ePassword);
    }

    try
    {
      errorCause = "";
      XMLRequest request = valconn.connect(cmd, map, false);
      Element element = request.getCommand(); 
      /* look for SignOn errors */
      if (forceSignon)
      {
        // Signon nodes are checked before DSN nodes. Because checkError replaces the message only
        // on a strictly higher level, a DSN error at the same level keeps the signon message.
        NodeList nodes = element.getElementsByTagName("Signon");
        checkError(nodes, false);
      }

      /* look for any DSN errors */
      NodeList nodes = element.getElementsByTagName("DSN");
      checkError(nodes, true);
    }    
    catch (Exception e)
    {
      // A failed connection gives -1 when signon was requested and 32 otherwise. The exception
      // text becomes the message.
      errorLevel = forceSignon ? -1 : 32;
      errorMessage = HexUtil.getErrorText(e);
      errorCause = "Error attempting to connect to server";
    }
    return errorLevel;
  }

  /** Calculate error level by examining nodes
   * @param nodes nodes to check
   * @param db true if the node is database 
   */
  private void checkError(NodeList nodes, boolean db)
  { 
    for (int inx = 0; inx < nodes.getLength(); inx++)
    {
      Element node = (Element) nodes.item(inx);
      // A missing or non-numeric attribute parses as 0 and is treated as no error.
      String sErrorLevel = node.getAttribute("errorlevel");
      int nErrorLevel = 0;
      try
      {
       nErrorLevel = Integer.parseInt(sErrorLevel);
      }
      catch (NumberFormatException e)
      {
        nErrorLevel = 0;
      }
      // Only positive levels count as errors; zero and negative values are ignored.
      if (nErrorLevel > 0)
      {
        // error message from highest node
        if (nErrorLevel > errorLevel)
        {
          errorLevel = nErrorLevel;
          errorMessage = node.getAttribute("msg");
        }
        /* add entry to allow highlighting */
        errorElements.add(node);
        errorCount++;
        if (db)
        {
          node.getAttribute("name");
        }
      }
    }  
  }

  /** Constructor
   * @param server server to connect to
   * @param userId user id
   * @param ePassword encrypted password
   */
  public ValidateCredentials(MATServer server, String userId, String ePassword)
  {
    // this(server) runs first and copies the server's user and password. The explicit arguments
    // then override them.
    this(server);
    this.userId = userId;
    this.ePassword = ePassword;
  }

  public void setServer(MATServer selectedServer)
  {
    server = selectedServer;
  }
  
  /** number of errors found
   * @return error count
   */
  public int getErrorCount()
  {
    return errorCount;
  }

  /** return array list of error elements
   * @return array list
   */
  public ArrayList<Element> getErrorElements()
  {
    return errorElements;
  }

  /** returns error cause
   * @return error cause
   */
  public String getErrorCause()
  {
    return errorCause;
  }
}
