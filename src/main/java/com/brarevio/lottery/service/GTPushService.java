package com.brarevio.lottery.service;

import com.igexin.sdk.PushService;

/**
 * The push SDK's service, declared under the app's own name as the SDK asks; the SDK does all its
 * work.
 */
public class GTPushService extends PushService {
}
