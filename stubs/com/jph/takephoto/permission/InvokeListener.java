// Stand-in for TakePhoto's InvokeListener (com.jph.takephoto, not served here): asked before each
// call on TakePhoto whether the permissions it needs are there.
package com.jph.takephoto.permission;

import com.jph.takephoto.model.InvokeParam;

public interface InvokeListener {
    /** WAIT holds the call until the permission answer comes. */
    PermissionManager.TPermissionType invoke(InvokeParam invokeParam);
}
