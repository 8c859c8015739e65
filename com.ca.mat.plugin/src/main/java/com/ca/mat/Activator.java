package com.ca.mat;

import com.ca.mat.connect.MATFamily;
import com.ca.mat.logging.Logging;
import com.ca.mat.managers.Singletons;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPersistentPreferenceStore;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.ImageRegistry;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveListener;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.cheatsheets.OpenCheatSheetAction;
import org.eclipse.ui.handlers.IHandlerService;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.eclipse.ui.progress.UIJob;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class Activator extends AbstractUIPlugin implements IWorkbenchListener, IPerspectiveListener {

    static final String cacopyright = "Copyright \u00a9 2017 Acme";

    public static final String PLUGIN_ID = "com.ca.mat.plugin"; //$NON-NLS-1$
    private static final String CHEATSHEET = "com.ca.mat.cheatsheet.tutorial";
    private static final String EXAMPLE_COMMAND = "com.ca.mat.commands.analyzebundle";
    private static final String MAT_FRAGMENT_ACTIVATOR_INSTANCE_CLASS = "com.ca.mat.MATFragmentActivator";
    /**
     * Boolean.getBoolean is true only when the system property equals "true", ignoring case. It is
     * read once, when the class loads.
     */
    private static final boolean forceCheatsheet = Boolean.getBoolean("com.ca.mat.forcecheatsheet"); //$NON-NLS-1$
    private static final boolean forceExample = Boolean.getBoolean("com.ca.mat.forceexample"); //$NON-NLS-1$

    public boolean closing = false;
    private IMATFragmentActivator fragmentActivator;
    // The shared instance
    public static Activator plugin;

    /**
     * This method is called upon plug-in activation
     */
    @Override
    public void start(BundleContext context) throws Exception {
        // The superclass must be started before this instance is published as the shared plugin,
        // and plugin must be set before checkForImproperClose and addWorkbenchListener, which
        // reach the workbench through it.
        super.start(context);
        plugin = this;
        // This fails activation with MATException unless exactly one of the two fragments is
        // present, so getFragmentActivator below resolves to a single implementation.
        checkForFragments();
        // Display.getCurrent() is non-null only on a UI thread. The UI setup is skipped otherwise,
        // but the fragment activator is still started.
        if (Display.getCurrent() != null) {
            Logging.setLogging(getBundle(), true);
            // Check to see if MAT was previously closed correctly
            IPreferenceStore store = Singletons.getUserPreferenceManager().getStoreForUserId();
            plugin.checkForImproperClose(Display.getCurrent(), store);
            plugin.getWorkbench().addWorkbenchListener(this);
            addWorkbenchListener();
        }
        // This is the first call that creates the fragment activator by reflection, so a missing
        // implementation class surfaces here as MATException.
        getFragmentActivator().start(context);
    }

    /**
     * The perspective listener is added from a system UIJob, which stays hidden from the progress
     * view. It runs later on the UI thread, after the caller has returned, rather than during
     * activation.
     */
    private void addWorkbenchListener() {
        //This will add this as a PerspectiveListener by an asynchronous task.
        Job job = new UIJob("Add Perspective listener") {
            @Override
            public IStatus runInUIThread(IProgressMonitor monitor) {
                Activator.plugin.getWorkbench().getActiveWorkbenchWindow().addPerspectiveListener(Activator.this);
                return Status.OK_STATUS;
            }
        };
        job.setSystem(true);
        job.schedule();
    }

    /**
     * In RAP only the fragment login runs. Otherwise the improper-close check, the cheat sheet and
     * the example are handled on the current display.
     */
    public void afterWorkspaceCreate(boolean isRAP) {
        if (isRAP) {
            getFragmentActivator().login();
        } else {
            Logging.setLogging(getBundle(), true);
            // Check to see if MAT was previously closed correctly
            IPreferenceStore store = Singletons.getUserPreferenceManager().getStoreForUserId();
            plugin.checkForImproperClose(Display.getCurrent(), store);
            //Start is too early to open the cheat sheet.
            //Using asyncExec instead to postpone the call until display is fully initialized
            plugin.setCheatSheet(Display.getCurrent(), store);
            plugin.setDisplayExample(Display.getCurrent(), store);
            addWorkbenchListener();
        }
    }

    /**
     * This method checks to see if the plugin was closed correctly.  If it was not closed correctly, this method will request a perspective reset.
     * @param display Reference to the user display.
     * @param store Reference to the preference store for the current user
     */
    public void checkForImproperClose(Display display, IPreferenceStore store) {
        //Check to see if MAT was previously closed correctly
        if (store.getBoolean(Constants.PREFERENCE_ECLIPSE_IMPROPERLY_CLOSED)) {
            // MAT was not closed correctly.
            // Reset perspective for MAT
            if (display != null) {
                // The question dialog is deferred to the next UI cycle so that the active page and
                // its perspective exist when it runs.
                display.asyncExec(new Runnable() {
                    @Override
                    public void run() {
                        IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
                        String currentPerspective = page.getPerspective().getId();
                        // The reset is offered only while the MAT perspective is active. Other
                        // perspectives are left untouched.
                        if (PerspectiveFactory.ID.equals(currentPerspective)) {
                            boolean doReset = MessageDialog.openQuestion(null,
                                    "Perspective reset recommended",
                                    "The Acme Mainframe Application Tuner GUI was not properly closed the last time," +
                                            " perspective reset is recommended to prevent problems with showing of new views." +
                                            " Do you wish to reset the Acme Mainframe Application Tuner perspective now?");
                            if (doReset) {
                                page.resetPerspective();
                            }
                        }
                    }
                });
            }
        }
        // flag the current session as not yet properly closed
        store.setValue(Constants.PREFERENCE_ECLIPSE_IMPROPERLY_CLOSED, true);
        // save the preference
        try {
            ((IPersistentPreferenceStore) store).save();
        } catch (IOException e) {
            // The store must be an IPersistentPreferenceStore or the cast above throws
            // ClassCastException. A failed save is logged at fine level only, and startup
            // continues.
            Logging.getLogger(display).fine("Failed to save PREFERENCE_ECLIPSE_IMPROPERLY_CLOSED flag to properties file for user " + Singletons.getUserPreferenceManager().getUserId());
        }
    }

    /**
     * This method opens the example menu command at the first display of Mat on a workspace.
     * @param display Reference to the user display.
     * @param store Reference to the preference store for the current user
     */
    public void setDisplayExample(Display display, IPreferenceStore store) {
        String example = store.getString(Constants.PREFERENCE_INITIAL_EXAMPLE);
        // The stored marker equals the key name. Any other value, including the empty default,
        // causes the example to be shown. Setting the system property com.ca.mat.forceexample to
        // true shows it on every call.
        if (Constants.PREFERENCE_INITIAL_EXAMPLE.equals(example) && !forceExample) {
            return; // already displayed in this workspace
        }

        //Open example on top of the cheat sheet, in next display cycle, if the invocation is asynchronous.
        if (display != null) {
            display.asyncExec(new Runnable() {
                @Override
                public void run() {
                    IHandlerService handlerService = PlatformUI.getWorkbench().getService(IHandlerService.class);

                    try {
                        // Any failure of the command is swallowed so that it cannot propagate out
                        // of the UI-thread runnable.
                        handlerService.executeCommand(EXAMPLE_COMMAND, null);
                    } catch (Exception ex) {
                        // continue without doing anything
                    }
                }
            });
        }

        // The marker is written even when display is null, so in that case the example is marked
        // as shown without having opened.
        store.setValue(Constants.PREFERENCE_INITIAL_EXAMPLE, Constants.PREFERENCE_INITIAL_EXAMPLE);
        try {
            ((IPersistentPreferenceStore) store).save();
        } catch (IOException e) {
            Logging.getLogger(display).fine("Failed to save INITIAL_EXAMPLE flag to properties file for user " + Singletons.getUserPreferenceManager().getUserId());
        }

    }

    /**
     * This method opens the MAT cheatsheet at the first display of Mat on a workspace.
     * @param display Reference to the user display.
     * @param store Reference to the preference store for the current user
     */
    public void setCheatSheet(Display display, IPreferenceStore store) {
        String cheatsheet = store.getString(Constants.PREFERENCE_INITIAL_CHEATSHEET);
        // The stored value is the cheat sheet id. The system property com.ca.mat.forcecheatsheet
        // set to true reopens the cheat sheet on every call.
        if (CHEATSHEET.equals(cheatsheet) && !forceCheatsheet) {
            return; // already displayed in this workspace
        }

        //Open cheat sheet, in next display cycle, if the invocation is asynchronous.
        if (display != null) {
            display.asyncExec(new Runnable() {
                @Override
                public void run() {
                    OpenCheatSheetAction action = new OpenCheatSheetAction(CHEATSHEET);
                    action.run();
                }
            });
        }

        store.setValue(Constants.PREFERENCE_INITIAL_CHEATSHEET, CHEATSHEET);
        try {
            ((IPersistentPreferenceStore) store).save();
        } catch (IOException e) {
            Logging.getLogger(display).fine("Failed to save INITIAL_CHEATSHEET flag to properties file for user " + Singletons.getUserPreferenceManager().getUserId());
        }
    }

    /**
     * Checks if one and only one fragment (eclipsefragment or rapfragment) is
     * included in the project
     */
    private void checkForFragments() {
        // Both fragments present and neither present are each rejected with a different message.
        if (hasRAPFragment()) {
            if (hasEclipseFragment()) {
                throw new MATException("Duplicate fragment: Only one of the following fragments should be included: com.ca.mat.eclipsefragment, com.ca.mat.rapfragment");
            }
        } else if (!hasEclipseFragment()) {
            throw new MATException("Missing fragment: com.ca.mat needs one of the following fragments to be included: com.ca.mat.eclipsefragment, com.ca.mat.rapfragment");
        }
    }

    /**
     * checks if the rapfragment is included in the project
     */
    public boolean hasRAPFragment() {
        Bundle rapBundle = Platform.getBundle("com.ca.mat.rapfragment");
        // A bundle in any state other than UNINSTALLED counts as present, including INSTALLED and
        // RESOLVED.
        if (rapBundle != null && rapBundle.getState() != Bundle.UNINSTALLED) {
            return true;
        }
        return false;
    }

    /**
     * checks if the eclipsefragment is included in the project
     */
    public boolean hasEclipseFragment() {
        Bundle eclipseBundle = Platform.getBundle("com.ca.mat.eclipsefragment");
        if (eclipseBundle != null && eclipseBundle.getState() != Bundle.UNINSTALLED) {
            return true;
        }
        return false;
    }

    /**
     * This method is called in windows when the workspace is disposed
     */
    public void beforeWorkspaceDispose() {
        // Data is saved and temp files are removed while the singletons are still alive. Only then
        // are the singletons disposed.
        Singletons.getServerList(Display.getCurrent()).saveAll();
        Singletons.getViewerSynchronizationManager(Display.getCurrent()).persistAll();
        Singletons.getPersistenceManager(Display.getCurrent()).saveAll();
        Singletons.getTempFilesManager(Display.getCurrent()).deleteRemainingTempFiles();
        Singletons.disposeSingletons(Display.getCurrent());
        MATFamily family = new MATFamily(Display.getCurrent(), 0);
        // Jobs belonging to a MATFamily built for this display are cancelled after the singletons
        // are gone.
        Job.getJobManager().cancel(family);
    }

    /**
     * This method is called in RAP when the workspace is disposed
     */
    public void afterWorkspaceDispose() {
        // do nothing at the moment
    }

    /**
     * This method is called when the plug-in is stopped
     */
    @Override
    public void stop(BundleContext context) throws Exception {
        if (Display.getCurrent() != null) {
            afterWorkspaceDispose();
        }

        // Find the root thread group
        ThreadGroup root = Thread.currentThread().getThreadGroup();
        while (root.getParent() != null) {
            root = root.getParent();
        }

        int activeCount = root.activeCount();
        // The array is doubled because enumerate silently drops threads that do not fit, and more
        // threads may have started since activeCount.
        Thread[] threads = new Thread[activeCount * 2];

        int count = root.enumerate(threads);
        for (int x = 0; x < count; x++) {
            // interrupt the server watch threads
            if ("Server Watch".equals(threads[x].getName())) {
                threads[x].interrupt();
            }
        }

        // The fragment stops before plugin is cleared and before the superclass stop, so it can
        // still use the shared instance.
        getFragmentActivator().stop(context);
        plugin = null;
        super.stop(context);
    }

    /**
     * Returns the shared instance
     */
    public static Activator getDefault() {
        return plugin;
    }

    /**
     * This method instantiates a new IMATFragmentActivator object using reflection
     * @return a new IMATFragmentActivator
     */
    public IMATFragmentActivator getFragmentActivator() {
        // The instance is created lazily once, through a public no-argument constructor, and
        // cached. Any reflection failure is wrapped in MATException.
        if (fragmentActivator == null) {
            try {
                Class<?> clazz = Class.forName(MAT_FRAGMENT_ACTIVATOR_INSTANCE_CLASS);
                Constructor<?> cons = clazz.getConstructor();
                fragmentActivator = (IMATFragmentActivator) cons.newInstance();
            } catch (Exception e) {
                throw new MATException("Reflection failed to instantiate class " + MAT_FRAGMENT_ACTIVATOR_INSTANCE_CLASS, e);
            }
        }
        return fragmentActivator;
    }

    /**
     * Creates the image registry of icons
     */
    @SuppressWarnings("javadoc")
    public void initializeImageRegistry(ImageRegistry registry) {
        // Paths are resolved relative to the root of this bundle. The registry keys are the names
        // other code uses to look the images up.
        Bundle bundle = plugin.getBundle();
        IPath path;
        URL url;
        ImageDescriptor desc;

        path = new Path("icons/filter_16_option2.png");
        url = FileLocator.find(bundle, path, null);
        desc = ImageDescriptor.createFromURL(url);
        registry.put(Constants.FILTER_ICON, desc);

        path = new Path("icons/server_running_16.png");
        url = FileLocator.find(bundle, path, null);
        desc = ImageDescriptor.createFromURL(url);
        registry.put(Constants.SERVER_RUNNING_ICON, desc);

        path = new Path("icons/add_server_16.png");
        url = FileLocator.find(bundle, path, null);
        desc = ImageDescriptor.createFromURL(url);
        registry.put(Constants.ADD_SERVER_ICON, desc);

        path = new Path("icons/server_failed_16.png");
        url = FileLocator.find(bundle, path, null);
        desc = ImageDescriptor.createFromURL(url);
        registry.put(Constants.SERVER_FAILED_ICON, desc);

        path = new Path("icons/disconnected_16.png");
        url = FileLocator.find(bundle, path, null);
        desc = ImageDescriptor.createFromURL(url);
        registry.put(Constants.SERVER_DISCONNECTED_ICON, desc);

        path = new Path("icons/connected_16.png");
        url = FileLocator.find(bundle, path, null);
        desc = ImageDescriptor.createFromURL(url);
        registry.put(Constants.SERVER_CONNECTED_ICON, desc);

        path = new Path("icons/help.png");
        url = FileLocator.find(bundle, path, null);
        desc = ImageDescriptor.createFromURL(url);
        registry.put(Constants.HELP_ICON, desc);

        path = new Path("icons/NextNode.png");
        url = FileLocator.find(bundle, path, null);
        desc = ImageDescriptor.createFromURL(url);
        registry.put(Constants.NEXT_NODE_ICON, desc);

        path = new Path("icons/refresh.png");
        url = FileLocator.find(bundle, path, null);
        desc = ImageDescriptor.createFromURL(url);
        registry.put(Constants.REFRESH_ICON, desc);

        path = new Path("icons/menuArrow.png");
        url = FileLocator.find(bundle, path, null);
        desc = ImageDescriptor.createFromURL(url);
        registry.put(Constants.MENU_ARROW_ICON, desc);

        path = new Path("icons/error_st_obj.gif");
        url = FileLocator.find(bundle, path, null);
        desc = ImageDescriptor.createFromURL(url);
        registry.put(Constants.STATUS_ICON_ERROR, desc);

        path = new Path("icons/warning_st_obj.gif");
        url = FileLocator.find(bundle, path, null);
        desc = ImageDescriptor.createFromURL(url);
        registry.put(Constants.STATUS_ICON_WARNING, desc);

        path = new Path("icons/info_st_obj.gif");
        url = FileLocator.find(bundle, path, null);
        desc = ImageDescriptor.createFromURL(url);
        registry.put(Constants.STATUS_ICON_INFO, desc);

        path = new Path("icons/ok_st_obj.gif");
        url = FileLocator.find(bundle, path, null);
        desc = ImageDescriptor.createFromURL(url);
        registry.put(Constants.STATUS_ICON_OK, desc);

        path = new Path("icons/prev_arrow.gif");
        url = FileLocator.find(bundle, path, null);
        desc = ImageDescriptor.createFromURL(url);
        registry.put(Constants.PREV_ARROW, desc);

        path = new Path("icons/next_arrow.gif");
        url = FileLocator.find(bundle, path, null);
        desc = ImageDescriptor.createFromURL(url);
        registry.put(Constants.NEXT_ARROW, desc);

        path = new Path("icons/right_arrow.gif");
        url = FileLocator.find(bundle, path, null);
        desc = ImageDescriptor.createFromURL(url);
        registry.put(Constants.RIGHT_ARROW, desc);

        path = new Path("icons/left_arrow.gif");
        url = FileLocator.find(bundle, path, null);
        desc = ImageDescriptor.createFromURL(url);
        registry.put(Constants.LEFT_ARROW, desc);

        // Unlike the others, the splash image is at the bundle root, not under icons.
        path = new Path("splash.bmp");
        url = FileLocator.find(bundle, path, null);
        desc = ImageDescriptor.createFromURL(url);
        registry.put(Constants.SPLASH_ICON, desc);

        path = new Path("icons/clear_text.gif");
        url = FileLocator.find(bundle, path, null);
        desc = ImageDescriptor.createFromURL(url);
        registry.put(Constants.CLEAR_TEXT_ICON, desc);

        path = new Path("icons/fold_dropdown.gif");
        url = FileLocator.find(bundle, path, null);
        desc = ImageDescriptor.createFromURL(url);
        registry.put(Constants.FOLD_DROPDOWN_ICON, desc);

        path = new Path("icons/unfold_dropdown.gif");
        url = FileLocator.find(bundle, path, null);
        desc = ImageDescriptor.createFromURL(url);
        registry.put(Constants.DROPDOWN_ICON, desc);

        path = new Path("icons/schedule_16.png");
        url = FileLocator.find(bundle, path, null);
        desc = ImageDescriptor.createFromURL(url);
        registry.put(Constants.SCHEDULES_ICON, desc);

        path = new Path("icons/CA_gray-transp_default_all_45x37.png");
        url = FileLocator.find(bundle, path, null);
        desc = ImageDescriptor.createFromURL(url);
        registry.put(Constants.LOGIN_LOGO, desc);

        path = new Path("icons/loginTitle.png");
        url = FileLocator.find(bundle, path, null);
        desc = ImageDescriptor.createFromURL(url);
        registry.put(Constants.LOGIN_TITLE, desc);
    }

    /**
     * This method retrieves the descriptor for the image from the registry.
     * @param path Location where the image is saved on disk.
     * @return This returns an object that saves the location of the image.
     */
    public static ImageDescriptor getImageDescriptor(String path) {
        // The path is relative to the root of the bundle with PLUGIN_ID.
        return imageDescriptorFromPlugin(PLUGIN_ID, path);
    }

    /**
     * Set the closing flag
     * @param closing True if MAT is closing
     */
    public void setClosing(boolean closing) {
        this.closing = closing;
    }

    /**
     * If MAT requesting to close, then perform the dispose first.
     */
    @Override
    public boolean preShutdown(IWorkbench workbench, boolean forced) {
        // Shutdown is never vetoed, because this always returns true.
        closing = true;
        afterWorkspaceDispose();
        return true;
    }

    /**
     * Method needs to be implemented.
     */
    @Override
    public void postShutdown(IWorkbench workbench) {
        //method does not need to be implemented
    }

    /**
     * Method needs to be implemented
     */
	@Override
	public void perspectiveActivated(IWorkbenchPage page,
			IPerspectiveDescriptor perspective) {
		//Do nothing
	}

	/**
	 * Clears the layout persistor, removing the saved layout and emptying the corresponding 
	 * saved settings if the user resets the perspective
	 */
	@Override
	public void perspectiveChanged(IWorkbenchPage page,
			IPerspectiveDescriptor perspective, String changeId) {
		// Only a reset clears the saved layout and settings. All other perspective changes keep
		// them.
		if(changeId.equalsIgnoreCase(IWorkbenchPage.CHANGE_RESET)){
			Singletons.getPersistenceManager(Display.getCurrent()).clearAll();
		}
		
	}
}
