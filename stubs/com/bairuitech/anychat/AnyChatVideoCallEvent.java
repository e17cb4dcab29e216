// Stand-in for the AnyChat video-call SDK: call requests, replies and hang-ups.
package com.bairuitech.anychat;

public interface AnyChatVideoCallEvent {

    void OnAnyChatVideoCallEvent(int dwEventType, int dwUserId, int dwErrorCode, int dwFlags, int dwParam,
            String userStr);
}
