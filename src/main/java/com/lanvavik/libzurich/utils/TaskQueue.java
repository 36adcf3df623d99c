package com.lanvavik.libzurich.utils;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * The redirect tasks waiting for a thread of the provider's executor, in the order they came.
 */
public class TaskQueue extends LinkedBlockingQueue<Runnable> {
}
