/*
 * Builds a two-column form for a server's name, host, port and protocol, and applies it when OK is
 * pressed. If no server was passed in, OK creates a new MATServer with a random UUID and adds it
 * to the shared server list. Otherwise the existing server is updated. A change of host, port or
 * protocol either disconnects a connected server, after a confirmation when monitor or analysis
 * views are open, or marks an unconnected one as unknown and refreshes its status. setServer
 * writes into the form fields and the shell, so it must be called after the dialog area has been
 * created.
 */
package com.ca.mat.dialogs;

import com.ca.mat.Activator;
import com.ca.mat.connect.MATServer;
import com.ca.mat.managers.Singletons;
import com.ca.mat.utils.TextUtil;
import com.ca.mat.utils.VerifyDigit;
import com.ca.mat.views.AnalysisTabbedView;
import com.ca.mat.views.AnalysisView;
import com.ca.mat.views.MonitorHistoryView;

import java.util.UUID;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.osgi.framework.Bundle;

/** AddServerDialog is used to add a new MATServer object to the server list
 *  Dialog is also used to edit an existing MATServer object
 */
public class AddServerDialog extends TestingToolsDialog 
{
  static final String cacopyright = "Copyright \u00a9 2017 Sample Vendor";

  private Composite composite;
  private String title;
  
  private static final String NAME = "Name";
  private static final String HOST = "Host";
  private static final String PORT = "Port";
  private static final String PROTOCOL = "Protocol";
  
  private Label nameLabel;
  private Label hostLabel;
  private Label portLabel;
  private Label protocolLabel;
  private Text  nameField;
  private Text  hostField;
  private Text  portField;
  private Combo protocolField;

  /**
   * Null means the dialog adds a new server; a value set through setServer switches OK to editing
   * that object in place.
   */
  private MATServer server;
  
  /** Constructor
   * @param parentShell
   */
  public AddServerDialog(Shell parentShell) 
  {
    super(parentShell);
    // This help id is attached to the parent composite in createDialogArea so context help opens
    // the matching page.
    CONTEXT_HELP_ID = "com.ca.mat.help.registerlistingdialog";
    this.title = "New Server Definition";
  }

  /** createDialogArea 
   */
  @Override
  protected Control createDialogArea(Composite parent) 
  {   
    Composite comp = (Composite)super.createDialogArea(parent);
 
    composite = new Composite(comp, SWT.FILL);    
    composite.setLayout(new GridLayout(2,false));    
    GridData gData = new GridData(SWT.FILL, SWT.NONE, true, false);
    composite.setLayoutData(gData);
    
    PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, CONTEXT_HELP_ID);
        
    nameLabel = new Label(composite, SWT.NONE);
    nameLabel.setText(NAME);
    gData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
    nameLabel.setLayoutData(gData);

    nameField = new Text(composite, SWT.SINGLE);
    gData = new GridData(SWT.FILL, SWT.NONE, true, false);
    // The width is sized for 20 characters, matching the 20-character text limit set on the name
    // field just below.
    gData.minimumWidth = TextUtil.calculateWidth(nameField, 20);
    gData.widthHint = gData.minimumWidth;
    nameField.setLayoutData(gData);
    nameField.setTextLimit(20);
    
    hostLabel = new Label(composite, SWT.NONE);
    hostLabel.setText(HOST);
    gData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
    hostLabel.setLayoutData(gData);

    hostField = new Text(composite, SWT.SINGLE);
    gData = new GridData(SWT.FILL, SWT.NONE, true, false);
    gData.minimumWidth = TextUtil.calculateWidth(hostField, 20);
    gData.widthHint = gData.minimumWidth;
    hostField.setLayoutData(gData);

    portLabel = new Label(composite, SWT.NONE);
    portLabel.setText(PORT);
    gData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
    portLabel.setLayoutData(gData);

    portField = new Text(composite, SWT.SINGLE);
    // Five characters allow values up to 99999, so okPressed still has to reject anything above
    // 65535.
    portField.setTextLimit(5);
    portField.setToolTipText(String.format("Port must be number not greater than %d", 65535));
    portField.addVerifyListener(new VerifyDigit(false));
    
    gData = new GridData(SWT.NONE, SWT.NONE, false, false);
    gData.minimumWidth = TextUtil.calculateWidth(portField, 5);
    gData.widthHint = gData.minimumWidth;
    portField.setLayoutData(gData);

    protocolLabel = new Label(composite, SWT.NONE);
    protocolLabel.setText(PROTOCOL);
    gData = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING);
    protocolLabel.setLayoutData(gData);

    protocolField = new Combo(composite, SWT.READ_ONLY);
    protocolField.add("HTTP");
    protocolField.add("HTTPS");

    // Index 1 is HTTPS, which is therefore the protocol a new server gets unless the user changes
    // it.
    protocolField.select(1);

    return composite;
  } 

  @Override
  protected void createButtonsForButtonBar(Composite parent)
  {
    super.createButtonsForButtonBar(parent);
    // Making Cancel the default button means pressing Enter does not submit the form.
    getShell().setDefaultButton(getButton(IDialogConstants.CANCEL_ID));
  }

  /** setServer 
   * @param selectedServer to be set 
    */
   public void setServer(MATServer selectedServer) 
   {
     // Any stored protocol other than HTTP, compared case-insensitively, selects HTTPS in the
     // combo.
     this.server = selectedServer;
     nameField.setText(server.getName());
     hostField.setText(server.getHostname());
     portField.setText(String.valueOf(server.getPort()));
     if (server.getProtocol().equalsIgnoreCase("HTTP"))
     {
       protocolField.select(0);
     }
     else
     {
       protocolField.select(1);
     }
     this.title = "Update Server Definition";
     // The shell already exists at this point and configureShell has run, so the new title must be
     // pushed to the shell directly.
     getShell().setText(title);
   }

  /** okPressed
   * 
   */
  @Override
  protected void okPressed() 
  { 
    
    Shell shell = getShell();
    
    // Each check returns without calling super.okPressed, so the dialog stays open for correction.
    if (nameField.getText().isEmpty())
    {
      MessageDialog.openInformation(shell, "Missing information",  "Please enter name");
      return;
    }
    
    if (hostField.getText().isEmpty())
    {
      MessageDialog.openInformation(shell, "Missing information",  "Please enter host");
      return;
    }

    if (portField.getText().isEmpty())
    {
      MessageDialog.openInformation(shell, "Missing information",  "Please enter port");
      return;
    }
    
    // catch bad port text case
    try 
    {
      // For example, 70000 fits the five-character limit but fails this check. Text that is not an
      // integer lands in the catch block below with the same message.
      int port = Integer.valueOf(portField.getText());
      if (port > 65535) 
      {
        MessageDialog.openInformation(shell, "Incorrect input",  "Port must be a number not greater than 65535");
        return;
      }  
    }
    catch (NumberFormatException e)
    {
      MessageDialog.openInformation(shell, "Incorrect input",  "Port must be a number not greater than 65535");
      return;
    }
    
    // if it is a new server, then add it;  Else, need to check for changes 
    if (server == null)
    {
      // The port is passed here as text, while edits later pass it through setPort as an int.
      server = new MATServer(nameField.getText(), 
          hostField.getText(), portField.getText(), UUID.randomUUID().toString(), getContents().getDisplay());
      server.setProtocol(protocolField.getText());

      // Add to list
      Singletons.getServerList(getContents().getDisplay()).addServer(server);
    }
    // editing existing server
    else
    {
      // Only host, port and protocol count as a change. A rename alone falls through to the final
      // else and needs no reconnect or refresh.
      boolean changed = false;
      if (!server.getHostname().equals(hostField.getText()))
      {
        changed = true;
      }
      // The Integer from valueOf is unboxed, so this is a numeric comparison and not a reference
      // comparison.
      if (server.getPort() != Integer.valueOf(portField.getText()))
      {
        changed = true;
      }
      if (!server.getProtocol().equalsIgnoreCase(protocolField.getText()))
      {
        changed = true;
      }
             
      // if changes warrant refresh of server, drop connected state (via disconnect) and refresh 
      if (changed)
      {
        // A connected server must be disconnected so that the new address takes effect. An
        // unconnected one only needs a status refresh.
        if (Singletons.getServerProxy(getContents().getDisplay()).isConnected(server)) 
        {
          // views related to a server can't be left open when the
          // connected server's host, port or protocol changes.
          boolean openViews = MonitorHistoryView.anyOpen() ||
              AnalysisView.anyOpen() || AnalysisTabbedView.anyOpen();
          if (openViews)
          {
            String msg = "You have open views related to server %s. "
                + "Disconnecting from the server will close these views. Do you want to proceed?";
            msg = String.format(msg, server.getName());
            boolean proceed = MessageDialog.openConfirm(shell, "Related views will close", msg);
            // Declining returns before any field is written, so the server stays unchanged and the
            // dialog stays open.
            if (!proceed) return;
          }
          server.setName(nameField.getText());
          server.setHostname(hostField.getText());
          server.setPort(Integer.valueOf(portField.getText()));
          server.setProtocol(protocolField.getText());
          Singletons.getServerProxy(getContents().getDisplay()).disconnect(server);
        }
        else 
        {
          // not connected, so no disconnect needed; set status text to 'Unknown' and refresh server.
          server.setName(nameField.getText());
          server.setHostname(hostField.getText());
          server.setPort(Integer.valueOf(portField.getText()));
          server.setProtocol(protocolField.getText());
          // The status is reset before the refresh, so the old host's result is not shown for the
          // new address while the proxy checks it.
          server.setStatusText(MATServer.STATUS_UNKNOWN, "Unknown");
          Singletons.getServerProxy(getContents().getDisplay()).refreshServerStatus(server);
        }
      }
      // no changes worth refresh.  Just change the name.
      else {
        // Host, port and protocol are equal to the stored values here, so only the name can
        // differ.
        server.setName(nameField.getText());
      }
    }
    
    // Close and dispose
    super.okPressed();
  }
  

   /**  standard code for dialog size configuration
    *   
    *   getBundle 
    *   getDialogBoundsStrategy 
    *   configureShell
    */

   /* (non-Javadoc)
   * @see org.eclipse.jface.dialogs.Dialog#getBundle()
   */
  @Override
  protected Bundle getBundle()
  {
   return Activator.getDefault().getBundle();
  }

  /** getDialogBoundsStrategy 
   */
  @Override
  protected int getDialogBoundsStrategy() 
  {
    // A strategy of 0 sets neither the persist-location nor the persist-size flag, so the dialog
    // bounds are not restored between openings.
    return 0;
  }

  /** configureShell
   *  @param newShell
   */
  @Override
  protected void configureShell(Shell newShell) 
  {
    super.configureShell(newShell);
    // The title is "New Server Definition" here. setServer runs after this and sets the update
    // title on the shell itself.
    newShell.setText(title);
  }

  
}
