/*
 * Holds an interface type and its default implementation for subclasses; the constructor only
 * stores them and makes no choice between platforms.
 */
package com.zennerel.barcode.executor;

/**
 * 按平台选择接口实现的基类；这里只有默认实现
 */
public abstract class PlatformSupportManager<T> {

	protected final Class<T> managedInterface;
	protected final T defaultImplementation;

	protected PlatformSupportManager(Class<T> managedInterface, T defaultImplementation) {
		this.managedInterface = managedInterface;
		this.defaultImplementation = defaultImplementation;
	}

}
