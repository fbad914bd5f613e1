// Stand-in for the live-classroom SDK's connection parameters (domain, room number, password, nickname, service type).
package com.gensee.entity;

import com.gensee.common.ServiceType;

public class InitParam {
    private String domain;
    private String joinPwd;
    private String number;
    private ServiceType serviceType;
    private String nickName;

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public void setJoinPwd(String joinPwd) {
        this.joinPwd = joinPwd;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setServiceType(ServiceType serviceType) {
        this.serviceType = serviceType;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getDomain() {
        return domain;
    }

    public String getJoinPwd() {
        return joinPwd;
    }

    public String getNumber() {
        return number;
    }

    public ServiceType getServiceType() {
        return serviceType;
    }

    public String getNickName() {
        return nickName;
    }
}
