package io.dcloud.borui.bean.brlive;

public class LookOrderBean {
}
