package io.dcloud.borui.bean.brlive;

/**
 * 公开课 answer (public_live): parsed and handed to BRLiveFragment, which reads no field of it in this version.
 */
public class LiveOpenBean {
}
