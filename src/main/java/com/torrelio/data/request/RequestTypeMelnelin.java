package com.torrelio.data.request;

import com.torrelio.data.service.RequestService;

import melnelin.AfterLoggedInOperation;
import melnelin.AppWidgetCurrencyOperation;
import melnelin.CatalogOperation;
import melnelin.ContactsCheckMelnelinUserOperation;
import melnelin.PreDumpOperation;
import melnelin.RequestData;
import melnelin.bwg;

@bwg(a = "\0\u0010\n\u0002\u0018\u0002\n\u0002\u0010\u0010\n\u0002\u0018\u0002\n\u0002\b\u0007\b\u0086\u0001\u0018\u00002\b\u0012\u0004\u0012\u00020\u00000\u00012\u00020\u0002B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0003j\u0002\b\u0004j\u0002\b\u0005j\u0002\b\u0006j\u0002\b\u0007j\u0002\b\b\u00a8\u0006\t", b = {"Lcom/torrelio/data/request/RequestTypeMelnelin;",
        "", "Lcom/torrelio/data/request/RequestData;", "(Ljava/lang/String;I)V", "AppWidgetCurrency",
        "ContactsCheckMelnelinUser", "CatalogAllOperation", "AfterLoggedIn", "PreDump", "melnelin_prodAlldpiRelease"})
public enum RequestTypeMelnelin implements RequestData {
    AppWidgetCurrency {
        @Override
        public final RequestType getRequestType() {
            return RequestType.AppWidgetCurrency;
        }

        @Override
        public final Class<? extends RequestService.Operation> getRequestOperation() {
            return AppWidgetCurrencyOperation.class;
        }
    },
    ContactsCheckMelnelinUser {
        @Override
        public final RequestType getRequestType() {
            return RequestType.ContactsCheckMelnelinUser;
        }

        @Override
        public final Class<? extends RequestService.Operation> getRequestOperation() {
            return ContactsCheckMelnelinUserOperation.class;
        }
    },
    CatalogAllOperation {
        @Override
        public final RequestType getRequestType() {
            return RequestType.CatalogAllOperation;
        }

        @Override
        public final Class<? extends RequestService.Operation> getRequestOperation() {
            return CatalogOperation.class;
        }
    },
    AfterLoggedIn {
        @Override
        public final RequestType getRequestType() {
            return RequestType.AfterLoggedIn;
        }

        @Override
        public final Class<? extends RequestService.Operation> getRequestOperation() {
            return AfterLoggedInOperation.class;
        }
    },
    PreDump {
        @Override
        public final RequestType getRequestType() {
            return RequestType.PreDump;
        }

        @Override
        public final Class<? extends RequestService.Operation> getRequestOperation() {
            return PreDumpOperation.class;
        }
    }
}
