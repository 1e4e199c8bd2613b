package com.brarevio.lottery.event;

/**
 * 头像上传成功后触发
 */
public final class AvatarChangedEvent {
}
