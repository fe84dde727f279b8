package com.peltalia.prosume.event;

import java.util.EventListener;

/**
 * <p>Title: ProsumeListener</p>
 * <p>Description: ProsumeListener's root interface.</p>
 */
public interface ProsumeListener extends EventListener {
}
