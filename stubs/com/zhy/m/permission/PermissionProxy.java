// Stand-in for the zhy MPermissions library: the per-screen class (Screen$$PermissionProxy) that runs its grant/denied methods.
package com.zhy.m.permission;

public interface PermissionProxy<T> {

    void grant(T target, int requestCode);

    void denied(T target, int requestCode);
}
