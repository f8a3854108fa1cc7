package com.syrolix.fsa_api.config;

import com.syrolix.appbase.core.ComponentBase;

/**
 * One stop shop for accessing API configuration info
 */
public class APIConfig extends ComponentBase {

    /** General flag whether or not the editor is enabled. */
    protected boolean editorEnabled;

    /** Flag controlling whether to use authentication at all */
    protected boolean accessControlled;

    protected String publicationScript;


    public boolean isEditorEnabled() {
        return editorEnabled;
    }

    public void setEditorEnabled(boolean editorEnabled) {
        this.editorEnabled = editorEnabled;
    }

    public boolean isAccessControlled() {
        return accessControlled;
    }

    public void setAccessControlled(boolean accessControls) {
        this.accessControlled = accessControls;
    }

    public String getPublicationScript() {
        return publicationScript;
    }

    public void setPublicationScript(String publicationScript) {
        this.publicationScript = publicationScript;
    }
}
